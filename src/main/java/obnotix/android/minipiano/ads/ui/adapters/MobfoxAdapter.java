/*
 * Wraps a Mobfox Banner behind the AdAdapter contract. setup picks a 90 or 50 dp banner height
 * from the container and registers a listener that forwards load, no-fill, error and click events
 * to the base class hooks. loadAd, pause and resume act on the banner created by setup. When that
 * banner is absent they do nothing, or loadAd reports a failure.
 */
package obnotix.android.minipiano.ads.ui.adapters;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mobfox.sdk.bannerads.Banner;
import com.mobfox.sdk.bannerads.BannerListener;

import obnotix.android.minipiano.util.DensityUtil;

/**
 * Mobfox Ads
 */
public class MobfoxAdapter extends AdAdapter {


    /**
     * Production inventory hash; setup swaps in the test hash when debug is on.
     */
    private String mobfoxInventoryID = "YOUR_MOBFOX_INVENTORY_HASH";
    private String adFormat;
    private Banner mobfoxView;





    public MobfoxAdapter(AdAdapterListener adAdapterListener, boolean isForTesting) {
        super();
        setListener(adAdapterListener);
        setDebug(isForTesting);
    }

    @Override
    public boolean setup(Activity a_, final ViewGroup adContainer) {
        boolean statusSetup = false;

        // Below API level 16 no banner is built and setup returns false.
        if(Build.VERSION.SDK_INT >= 16) {
            new StringBuilder().append("Using Mobfox ID:").append(mobfoxInventoryID);

            // The width is taken in full from the container in dp; only the height is snapped to a
            // standard value.
            final int controlLength = (int) DensityUtil.toDp(a_, adContainer.getWidth()),
                    controlHeight = (int) DensityUtil.toDp(a_, adContainer.getHeight());

            // The height picks the banner: a 360x100 dp container gets a 360x90 banner and 360x60
            // gets 360x50. Anything under 50 dp makes setup return false.
            if(controlHeight >= 90)
                mobfoxView = new Banner(a_, controlLength, 90);
            else if(controlHeight >= 50)
                mobfoxView = new Banner(a_, controlLength, 50);
            else
                return statusSetup;


            mobfoxView.setInventoryHash(isDebug() ? "YOUR_MOBFOX_TEST_INVENTORY_HASH" : mobfoxInventoryID);
            mobfoxView.smart = true;

            mobfoxView.setListener(new BannerListener() {
                @Override
                public void onNoFill(View view) {
                    onFailToLoad("No Fill");
                }

                @Override
                public void onBannerLoaded(View view) {
                    // The loaded view is sized to its own content and centered in the parent.
                    final RelativeLayout.LayoutParams params =
                            new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    onLoaded(view, params);
                }

                @Override
                public void onBannerClicked(View view) {
                    onClick();
                }

                @Override
                public void onBannerFinished() {

                }

                @Override
                public void onBannerError(View view, Exception e) {
                    // The reason combines the exception's class name and message.
                    final String failReason = "banner error:"+e.getClass().getName()+":"+e.getMessage();
                    onFailToLoad(failReason);
                }

                @Override
                public void onBannerClosed(View view) {

                }
            });

            statusSetup = true;
        }
        return statusSetup;
    }

    @Override
    public void loadAd() {
        // A failure is reported through the load-failure path when setup never built a banner or
        // destroy has cleared it.
        if(mobfoxView != null)
            mobfoxView.load();
        else
            onFailToLoad("mobfoxView == null");
    }

    @Override
    public String getAdSize() {
        return "Smart Banner";
    }

    @Override
    public String getName() {
        return "Mobfox";
    }

    @Override
    public boolean isAvailableOffline() {
        return false;
    }

    @Override
    public void pause() {
        if(mobfoxView != null)
            mobfoxView.onPause();
    }

    @Override
    public void resume() {
        if(mobfoxView != null)
            mobfoxView.onResume();
    }

    @Override
    public void destroy() {
        // Only the reference is dropped, with no SDK teardown call, so later pause, resume and
        // loadAd see null.
        if(mobfoxView != null)
            mobfoxView = null;
    }
}
