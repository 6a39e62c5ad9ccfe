/*
 * Callback interface through which an AdAdapter reports loads, impressions, clicks, dislikes, paid
 * and download events, and load or setup failures. Each method takes the reporting adapter first,
 * so one listener can serve several adapters.
 */
package obnotix.android.minipiano.ads.ui.adapters;

import android.view.View;
import android.widget.RelativeLayout;

import obnotix.android.minipiano.ads.ui.exceptions.AdException;

public interface AdAdapterListener {
	void onLoaded(AdAdapter adAdapter, View view, RelativeLayout.LayoutParams layoutParams, String str);

	void onImpression(AdAdapter adAdapter, String str);

	void onClick(AdAdapter adAdapter, String str);

	void onDislikeAd(AdAdapter adAdapter);

	void onPaidEvent(AdAdapter adAdapter, long j, String str, String str2, String str3);

	void onDownloadEvent(AdAdapter adAdapter, DownloadEvent downloadEvent);

	void onFailToLoad(AdAdapter adAdapter, AdException adException);

	void onSetupFailed(AdAdapter adAdapter, AdException adException);
}
