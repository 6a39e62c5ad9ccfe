/*
 * Builds the ordered adapter list for an AdAdapterCollection from values read off the injected
 * analytics object. The list is the built-in GoogleAds adapter, an optional GoogleAdsPartner
 * adapter, and an OfflineAdAdapter that is last in every case. The isHal() flag goes to the
 * collection unchanged.
 */
package obnotix.android.minipiano.ads;

import kotlin.collections.builders.ListBuilder;
import kotlin.text.StringsKt;

import java.util.List;

import obnotix.android.minipiano.ads.ui.adapters.AdAdapterCollection;
import obnotix.android.minipiano.ads.ui.adapters.OfflineAdAdapter;
import obnotix.android.shared.admob.GoogleAdsNextGenAdapter;
import obnotix.android.shared.tools.analytics.ReviewConfig;

public final class AdAdapterFactory {
	private final ReviewConfig analytics;

	public AdAdapterFactory(ReviewConfig analytics) {
		this.analytics = analytics;
	}

	public final AdAdapterCollection createAdapterCollection() {
		List listB = new ListBuilder((byte) 0);
		listB.add(new GoogleAdsNextGenAdapter("GoogleAds", "ca-app-pub-0000000000000000/0000000000"));
		String amid = analytics.getAmid();
		// A partner ad unit is only added when it is set and differs from the default one
		if (amid != null && !StringsKt.isBlank((CharSequence) amid) && (amid == null || !amid.equalsIgnoreCase("ca-app-pub-0000000000000000/0000000000"))) {
			GoogleAdsNextGenAdapter googleAdsNextGenAdapter = new GoogleAdsNextGenAdapter("GoogleAdsPartner", amid);
			// With isAmf() true the partner adapter goes to index 0, giving [GoogleAdsPartner,
			// GoogleAds, offline]; otherwise the order is [GoogleAds, GoogleAdsPartner, offline].
			if (analytics.isAmf()) {
				listB.add(0, googleAdsNextGenAdapter);
			} else {
				listB.add(googleAdsNextGenAdapter);
			}
		}
		listB.add(new OfflineAdAdapter());
		List list = ((ListBuilder) listB).build();
		boolean zIsHal = analytics.isHal();
		return new AdAdapterCollection(list, zIsHal);
	}
}
