/*
 * Drives a Smaato BannerView for the AdAdapter contract. setup stores the activity and container
 * and chooses the publisher, adspace and dimension from the container height and debug flag. It
 * also routes banner results and landing-page opens to the base class hooks. loadAd then places
 * the view in the container and starts an asynchronous load, and with auto reload off each banner
 * follows an explicit loadAd call. The chosen adspace is held in a static field, so it is shared
 * by all instances and getAdSize reports the most recent setup.
 */
package obnotix.android.minipiano.ads.ui.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.smaato.soma.AdDimension;
import com.smaato.soma.AdDownloaderInterface;
import com.smaato.soma.AdListenerInterface;
import com.smaato.soma.BannerStateListener;
import com.smaato.soma.BannerView;
import com.smaato.soma.BaseView;
import com.smaato.soma.ReceivedBannerInterface;
import com.smaato.soma.bannerutilities.constant.BannerStatus;

import obnotix.android.minipiano.util.DensityUtil;

/**
 * SMAATO Adapter
 */
public class SMAATOAdapter extends AdAdapter {


	private static final long
		publisherID = 1100006981;


    /**
     * Adspace IDs for tall (at least 90 dp) and short containers.
     */
    private static final long
    tabetBannerID = 130274834,
    phoneBannerID = 130274833;
    /**
     * Static, so each setup overwrites the value seen by every instance; 0 in debug mode.
     */
    private static long targetBannerID;

    /**
     * Kept from setup for loadAd, which needs the container and the activity's display density.
     */
    private ViewGroup adContainer;
    private Activity activity;

	BannerView smaatoView;


	public SMAATOAdapter(AdAdapterListener adAdapterListener, boolean isForTesting) {
		super();
		setListener(adAdapterListener);
		setDebug(isForTesting);
	}

	@Override
	public boolean setup(final Activity a_, final ViewGroup adContainer) {
        this.adContainer = adContainer;
        activity = a_;

		smaatoView = new BannerView(a_);
		
        // Debug mode sends publisher 0 and, below, adspace 0, which getAdSize reports as Test.
        final long 
            publisherToUse = isDebug() ? 0 : publisherID;

        {
            smaatoView.getAdSettings().setPublisherId(publisherToUse);


            int controlWidth = (int) DensityUtil.toDp(a_, adContainer.getWidth()),
                    controlHeight = (int) DensityUtil.toDp(a_, adContainer.getHeight());

            // A 100 dp tall container selects the tablet adspace and the LEADERBOARD dimension; a
            // 60 dp one selects the phone adspace and DEFAULT.
            if (controlHeight >= 90) {
                targetBannerID = tabetBannerID;
            } else {
                targetBannerID = phoneBannerID;
            }

            if (isDebug()) {
                targetBannerID = 0;
            }

            smaatoView.getAdSettings().setAdspaceId(targetBannerID);

            final AdDimension adDimension;
            { if (controlHeight >= 90) { adDimension = AdDimension.LEADERBOARD;} else { adDimension = AdDimension.DEFAULT; } }
            smaatoView.getAdSettings().setAdDimension(adDimension);
            // The density converts the banner's dp size from settings into pixels for the layout
            // params.
            final float scaleFactor = a_.getResources().getDisplayMetrics().density;

            {
                smaatoView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            }
            smaatoView.setBackgroundColor(Color.BLACK);

            smaatoView.addAdListener(new AdListenerInterface() {

                @Override
                public void onReceiveAd(AdDownloaderInterface adDownloader, ReceivedBannerInterface banner) {
                        // An ERROR status is passed on with the banner's own message; any other
                        // status counts as loaded.
                        if (banner.getStatus() == BannerStatus.ERROR) { // error
                            onFailToLoad(banner.getErrorMessage());
                        } else { // loaded 



                            // If building the layout params throws, the view is still reported as
                            // loaded, with null params.
                            try {
                                // For example, banner settings of 320x50 at density 2.0 give
                                // 640x100 px.
                                final RelativeLayout.LayoutParams
                                        layoutParams = new RelativeLayout.LayoutParams((int) (smaatoView.getAdSettings().getBannerWidth() * scaleFactor), (int) (smaatoView.getAdSettings().getBannerHeight() * scaleFactor));

                                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

                                smaatoView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

                                onLoaded(smaatoView, layoutParams);
                            } catch (Exception ex) {
                                onLoaded(smaatoView, null);
                            }
                        }
                }

            });
        }

        smaatoView.setBannerStateListener(new BannerStateListener() {

			@Override
			public void onWillOpenLandingPage(BaseView banner) {
                onClick();
			}

			@Override
			public void onWillCloseLandingPage(BaseView banner) {
			}

		});
		
		// With auto reload off, a new banner is requested only by loadAd.
		smaatoView.setAutoReloadEnabled(false);

		return true;
	}

	@Override
	public void loadAd() {
        // The view replaces all current children of the container. Any exception while attaching
        // is caught, and the load still goes ahead.
        try {
            final float scaleFactor = activity.getResources().getDisplayMetrics().density;
            final RelativeLayout.LayoutParams
                    layoutParams = new RelativeLayout.LayoutParams((int) (smaatoView.getAdSettings().getBannerWidth() * scaleFactor), (int) (smaatoView.getAdSettings().getBannerHeight() * scaleFactor));
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            adContainer.removeAllViews();
            adContainer.addView(smaatoView, layoutParams);
        } catch(Exception ex) {}

        // setup must run first; otherwise a failure is reported instead of a load.
        if(smaatoView != null)
            smaatoView.asyncLoadNewBanner();
        else {
            onFailToLoad("smaatoView == null");
            }
    }




	@Override
	public String getAdSize() {
		// Maps the static adspace back to a label; any other value, including the debug value 0,
		// reads Test.
		return targetBannerID == SMAATOAdapter.phoneBannerID ? "Phone Banner" : targetBannerID == SMAATOAdapter.tabetBannerID ? "Tablet Banner" : "Test";
	}

	@Override
	public String getName() {
		return "SMAATO";
	}

	@Override
	public boolean isAvailableOffline() {
		return false;
	}

	@Override
	public void pause() {}

	@Override
	public void resume() {}

	@Override
	public void destroy() {
		if(smaatoView != null)
			smaatoView.destroy();
	}
}
