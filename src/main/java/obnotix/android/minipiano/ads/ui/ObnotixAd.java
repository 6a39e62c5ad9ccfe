/*
 * Custom banner view that inflates a caller-chosen layout into itself and fills its large text,
 * small text and icon through setters.
 */
package obnotix.android.minipiano.ads.ui;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import obnotix.android.minipiano.lite.R;

public class ObnotixAd extends FrameLayout {
	private TextView largeTextView;
	private TextView smallTextView;
	private ImageView iconView;

	/**
	 * The layout must contain bannerLargeText, bannerSmallText and bannerIcon, or findViewById
	 * returns null and the setters throw.
	 */
	public ObnotixAd(Context context, int layoutId) {
		super(context);
		inflate(context, layoutId, this);
		largeTextView = findViewById(R.id.bannerLargeText);
		smallTextView = findViewById(R.id.bannerSmallText);
		iconView = findViewById(R.id.bannerIcon);
	}

	public void setBannerLargeText(String text) {
		largeTextView.setText(text);
	}

	public void setBannerSmallText(String text) {
		smallTextView.setText(text);
	}

	public void setIcon(int resId) {
		iconView.setImageResource(resId);
	}
}
