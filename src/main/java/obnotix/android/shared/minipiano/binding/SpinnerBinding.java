/*
 * Inflates R.layout.K, adds it to the given parent at once, and then binds an ImageView, an inner
 * FrameLayout and a ReselectableSpinner beneath it. Because the view is attached before the
 * lookups, an absent id throws after the view is already inside viewGroup.
 */
package obnotix.android.shared.minipiano.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.visualisation.ReselectableSpinner;

public final class SpinnerBinding implements ViewBinding {
	@NonNull
	private final FrameLayout rootView;

	@NonNull
	public final FrameLayout frameContainer;

	@NonNull
	public final ReselectableSpinner spinner;
	/**
	 * Filled from R.id.y, the first id the chain checks.
	 */
	@NonNull
	private ImageView imageView;

	private SpinnerBinding(
		@NonNull FrameLayout rootView,
		@NonNull ImageView imageView,
		@NonNull FrameLayout frameLayout,
		@NonNull ReselectableSpinner spinner
	) {
		this.rootView = rootView;
		this.imageView = imageView;
		this.frameContainer = frameLayout;
		this.spinner = spinner;
	}

	@NonNull
	@Override
	public View getRoot() {
		return rootView;
	}

	@NonNull
	public static SpinnerBinding inflate(@NonNull LayoutInflater inflate, @NonNull ViewGroup viewGroup) {
		// With attachToRoot false, the inflated root is returned rather than the parent. The
		// FrameLayout cast below needs that, and the next line attaches the root explicitly.
		View view = inflate.inflate(R.layout.K, viewGroup, false);
		viewGroup.addView(view);

		int viewId = R.id.y;
		ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.y);
		if (imageView != null) {
			viewId = R.id.z;
			FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, R.id.z);
			if (frameLayout != null) {
				viewId = R.id.bM;
				ReselectableSpinner spinner = (ReselectableSpinner) ViewBindings.findChildViewById(view, R.id.bM);
				if (spinner != null) {
					// The root is cast only after all three lookups succeed. frameContainer holds
					// the inner FrameLayout from R.id.z, not the root.
					return new SpinnerBinding((FrameLayout) view, imageView, frameLayout, spinner);
				}
			}
		}
		String missingId = view.getResources().getResourceName(viewId);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
