/*
 * Adapts the Amazon ads SDK banner to the shared AdAdapter contract. setup measures the container,
 * picks the largest banner size that fits, and builds a centered AdLayout. It then wires the SDK
 * callbacks to the base class's onLoaded, onFailToLoad and onClick hooks. loadAd must follow a
 * setup that returned true, because the AdLayout only exists after that. The chosen adSize is kept
 * for getAdSize, and destroy releases the view.
 */
package obnotix.android.minipiano.ads.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdSize;
import com.amazon.device.ads.AdTargetingOptions;

import obnotix.android.minipiano.util.DensityUtil;

/**
 * AdInventory Amazon Ads
 */
public class AmazonAdapter extends AdAdapter {


    /**
     * Created only in setup when a size fits; null before that and after destroy.
     */
    AdLayout amazonAdsView;


    /**
     * Chosen in setup; null when no supported size fits, which getAdSize then renders as the text
     * null.
     */
    private AdSize adSize;


    /**
     * Listener and debug flag are stored before setup, so the isDebug calls in setup see the
     * constructor's testing flag.
     */
    public AmazonAdapter(AdAdapterListener adAdapterListener, boolean isForTesting) {
        super();
        setListener(adAdapterListener);
        setDebug(isForTesting);
    }

    @Override
    public boolean setup(final Activity a, final ViewGroup adContainer) {
        boolean statusSetup = true;

        {
            // The container's pixel size is converted to dp because the SDK sizes are compared in
            // dp. The container must already be laid out, since an unmeasured view reports 0 and
            // then no size fits.
            final int controlLength = (int) DensityUtil.toDp(a, adContainer.getWidth());
            final int controlHeight = (int) DensityUtil.toDp(a, adContainer.getHeight());
            adSize = calculateAdSize(a, controlLength, controlHeight);
            statusSetup = adSize != null;
        }


        if (statusSetup) {
            // The chosen dp size is turned back into pixels, rounding up so the layout is never
            // smaller than the banner.
            final int width = (int) Math.ceil(DensityUtil.toPx(a, adSize.getWidth()));
            final int height = (int) Math.ceil(DensityUtil.toPx(a, adSize.getHeight()));

            AdRegistration.setAppKey("YOUR_AMAZON_APP_KEY");

            amazonAdsView = new AdLayout(a, adSize);

            final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            amazonAdsView.setLayoutParams(params);

            // Logging and test mode both follow the debug flag.
            AdRegistration.enableLogging(isDebug());
            AdRegistration.enableTesting(isDebug());

            amazonAdsView.setListener(new AdListener() {
                @Override
                public void onAdLoaded(Ad ad, AdProperties adProperties) {
                    onLoaded(amazonAdsView, params);
                }

                @Override
                public void onAdFailedToLoad(Ad ad, AdError adError) {
                    // The failure reason passed on is the name of the SDK error code constant.
                    onFailToLoad(adError.getCode().name());
                }

                @Override
                public void onAdExpanded(Ad ad) {
                    // An expanded ad is reported as a click; collapse and dismiss are ignored.
                    onClick();
                }

                @Override
                public void onAdCollapsed(Ad ad) {

                }

                @Override
                public void onAdDismissed(Ad ad) {

                }
            });
        }

        return statusSetup;
    }

    @Override
    public void loadAd() {
        // Each call requests a fresh ad with default targeting options.
        amazonAdsView.loadAd(new AdTargetingOptions());
    }


    @Override
    public String getAdSize() {
        return String.valueOf(adSize);
    }

    @Override
    public String getName() {
        return "Amazon";
    }

    @Override
    public boolean isAvailableOffline() {
        return false;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {
        // Nulling after destroy makes a second destroy call a no-op.
        if (amazonAdsView != null) {
            amazonAdsView.destroy();
            amazonAdsView = null;
        }
    }



    /**
     * Tests ever larger standard sizes in turn and keeps the last one that fits both dimensions. A
     * 700x100 dp container passes 300x50, 320x50 and 600x90 but fails 728x90, giving 600x90. An
     * 1100x60 dp container fails both 90-high sizes and ends on 1024x50. When the manufacturer
     * contains amazon, 728x90 is never chosen. If nothing fits, onSetupFailed receives the
     * measured dp size and null is returned.
     */
    private AdSize calculateAdSize(Context c, final int controlLength, final int controlHeight) {
        AdSize newAdSize = null;
        boolean isFireTablet = Build.MANUFACTURER.toLowerCase().contains("amazon");

        if (controlLength >= AdSize.SIZE_300x50.getWidth() && controlHeight >= AdSize.SIZE_300x50.getHeight())
            newAdSize = AdSize.SIZE_300x50;

        if (controlLength >= AdSize.SIZE_320x50.getWidth() && controlHeight >= AdSize.SIZE_320x50.getHeight())
            newAdSize = AdSize.SIZE_320x50;

        if (controlLength >= AdSize.SIZE_600x90.getWidth() && controlHeight >= AdSize.SIZE_600x90.getHeight())
            newAdSize = AdSize.SIZE_600x90;

        if(!isFireTablet)
            if (controlLength >= AdSize.SIZE_728x90.getWidth() && controlHeight >= AdSize.SIZE_728x90.getHeight())
                newAdSize = AdSize.SIZE_728x90;

        if (controlLength >= AdSize.SIZE_1024x50.getWidth() && controlHeight >= AdSize.SIZE_1024x50.getHeight())
            newAdSize = AdSize.SIZE_1024x50;

        if (newAdSize != null) {
            new StringBuilder().append("Adsize:").append(newAdSize.toString())
                    .append(" <= ")
                    .append(controlLength).append("dp").append(" x ").append(controlHeight)
                    .append("dp");

        } else {
            new StringBuilder().append("Adsize: ")
                    .append("NULL")
                    .append(" <= ")
                    .append(controlLength).append("dp x ").append(controlHeight)
                    .append("dp");

            final String errorReason = "Config Error:" +
                    "unsupported given size restraints:" +
                    controlLength + "dp" + " x" + controlHeight + "dp";
            onSetupFailed(errorReason);
        }
        return newAdSize;
    }


}
