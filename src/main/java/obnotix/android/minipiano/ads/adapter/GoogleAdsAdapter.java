/*
 * Wraps a Google Mobile Ads banner AdView as an ad source for the a_2 base class. The constructor
 * applies the SDK request configuration, setup measures the container, picks the largest standard
 * banner that fits and builds the view, and loadAd then requests an ad. SDK listener callbacks are
 * turned into the base-class calls onLoaded, onFailToLoad, onClick and onPaidEvent, with load
 * error codes mapped to AdException subclasses. setup must run before loadAd, because admobView
 * and adSize stay null until then; destroy releases the view and clears the field.
 */
package obnotix.android.minipiano.ads.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.RequestConfiguration;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import obnotix.android.minipiano.ads.ui.a.a_2;
import obnotix.android.minipiano.ads.ui.a.c_2;
import obnotix.android.minipiano.ads.ui.exceptions.AdException;
import obnotix.android.minipiano.ads.ui.exceptions.InternalError;
import obnotix.android.minipiano.ads.ui.exceptions.InvalidRequestException;
import obnotix.android.minipiano.ads.ui.exceptions.NetworkError;
import obnotix.android.minipiano.ads.ui.exceptions.NoFillException;
import obnotix.android.minipiano.ads.ui.exceptions.SetupException;
import obnotix.android.shared.tools.analytics.d_2;

/**
 * Registers itself as the view's paid-event listener, so revenue reports arrive in onPaidEvent
 * below.
 */
public final class GoogleAdsAdapter extends a_2 implements OnPaidEventListener {
    /**
     * Chosen banner size. It is null before setup and when the container is smaller than BANNER;
     * in that case setup returns false and getAdSize reports "null".
     */
    @Nullable
    private AdSize adSize;
    /**
     * Ad unit id given to every AdView built in setup.
     */
    private final String admobID = "ca-app-pub-0000000000000000/0000000000";

    /**
     * Captured once at construction; its country decides whether internal load errors are flagged
     * for reporting.
     */
    private final Locale locale;

    @Nullable
    private AdView admobView;

    /**
     * Applies a process-wide RequestConfiguration through MobileAds. In test mode it first
     * registers a list of device ids that receive test ads; otherwise an empty builder is applied.
     */
    public GoogleAdsAdapter(c_2 config, boolean isTest) {
        super(config, isTest);

        this.locale = Locale.getDefault();

        RequestConfiguration.Builder requestConfig = new RequestConfiguration.Builder();
        if (isTest) {
            final List<String> testDeviceIds = new ArrayList<>();
            testDeviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB");
            testDeviceIds.add("E1F98988964AD3F39710458C8BDFDCAB");
            testDeviceIds.add("EE176EBBF6A856619F7BE27EBC75C472");
            testDeviceIds.add("DFC177134D16119F3805C1540FEEC789");
            testDeviceIds.add("2C5B7AE1F3DC29ACE9A2F208839244DB");
            testDeviceIds.add("991C1AFCAAD0A493C7F503D13AB8661F");
            testDeviceIds.add("9CEE28011A01E2A0957A7CC9B857B6CC");
            testDeviceIds.add("36498F89FC085F57667B930910171B89");
            testDeviceIds.add("06696B88EF9D662DB2090EEB57D2CE33");
            testDeviceIds.add("331A44ABC179A07E03CFE4D203132EEF");
            testDeviceIds.add("4B707EFEEEFCBFC8FF37F63A17613324");
            testDeviceIds.add("71E5BAF41594B316F928B250028B012D");
            requestConfig.setTestDeviceIds(testDeviceIds);
        }
        RequestConfiguration configuration = requestConfig.build();
        MobileAds.setRequestConfiguration(configuration);
    }

    /**
     * Builds the requested AdException subtype by reflection through its public (String)
     * constructor, prefixing the message with the adapter name and size. If that constructor is
     * missing or throws, the error is logged through d_2.a and a plain AdException with the same
     * message is returned, so callers never receive null.
     */
    private AdException getException(Class<? extends AdException> clazz, String message) {

        message = this.getName() + ": " + this.getAdSize() + ": " + message;
        AdException exception;
        try {
            final Constructor<? extends AdException> constructor = clazz.getConstructor(String.class);
            exception = constructor.newInstance(message);
        } catch (Exception e) {
            d_2.a(e);
            exception = new AdException(message);
        }
        return exception;
    }

    /**
     * Checks the three standard sizes from smallest to largest and keeps the last one that fits,
     * so the largest fitting banner wins. For example, 500x70 dp fits BANNER (320x50) and
     * FULL_BANNER (468x60) but not LEADERBOARD (728x90), so the result is FULL_BANNER.
     */
    private AdSize calculateAdSize(Context context, int widthDp, int heightDp) {
        AdSize adSize = null;
        if(widthDp >= AdSize.BANNER.getWidth() && heightDp >= AdSize.BANNER.getHeight()) {
            adSize = AdSize.BANNER;
        }

        if(widthDp >= AdSize.FULL_BANNER.getWidth() && heightDp >= AdSize.FULL_BANNER.getHeight()) {
            adSize = AdSize.FULL_BANNER;
        }

        if(widthDp >= AdSize.LEADERBOARD.getWidth() && heightDp >= AdSize.LEADERBOARD.getHeight()) {
            adSize = AdSize.LEADERBOARD;
        }

        if(adSize != null) {
            String sizeName = adSize.toString();
        } else {
            final String reason = "Config Error:unsupported given size restraints:" + widthDp + "dp x" + heightDp + "dp";
            final SetupException setupException = new SetupException(reason);
            this.onSetupFailed(setupException);
        }
        return adSize;
    }

    // ---------------------------------------------
    // AdListeners
    // ---------------------------------------------
    @Override
    public boolean setup(Activity activity, ViewGroup container) {
        final ViewGroup appContainer = container;

        final Context context = activity;

        // Container size is in pixels; dividing by density converts it to dp, truncated. For
        // example, 1080 px at density 2.625 gives 411 dp.
        float pixelPerDp = context.getResources().getDisplayMetrics().density;
        final int widthDp = (int)(appContainer.getWidth() / pixelPerDp);
        final int heightDp = (int)(appContainer.getHeight() / pixelPerDp);

        // The size is computed and stored before the package-name check, so calculateAdSize can
        // already have called onSetupFailed even when setup then returns false because of the
        // package.
        adSize = calculateAdSize(context, widthDp, heightDp);

        final String packageName = activity.getPackageName();

        // Setup only goes on when the package name contains both "android" and "obnotix".
        if(!packageName.contains("android") || !packageName.contains("obnotix")) {
            return false;
        }

        if(this.adSize == null) {
            return false;
        }

        final GoogleAdsAdapter self = this;

        this.admobView = new AdView(context);
        this.admobView.setAdSize(this.adSize);
        this.admobView.setAdUnitId(admobID);

        this.admobView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                // The loaded view goes to onLoaded in content-sized RelativeLayout params centred
                // in the parent.
                final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                );
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                self.onLoaded(self.admobView, layoutParams);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                super.onAdFailedToLoad(error);
                // The raw SDK error is logged before it is mapped.
                d_2.a(error.toString());
                AdException adException;
                // Maps the SDK error code to an exception type and a report flag. Internal errors
                // are reported unless the default locale's country is RU. Invalid requests and
                // unrecognised codes are always reported. Network errors and no-fill are never
                // reported.
                switch(error.getCode()) {
                    case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                        adException = GoogleAdsAdapter.this.getException(InternalError.class, error.getMessage());
                        adException.setShouldReport(!(self.locale.getCountry()!=null && self.locale.getCountry().equalsIgnoreCase("ru")));
                        break;
                    case AdRequest.ERROR_CODE_INVALID_REQUEST:
                        adException = GoogleAdsAdapter.this.getException(InvalidRequestException.class, error.getMessage());
                        adException.setShouldReport(true);
                        break;
                    case AdRequest.ERROR_CODE_NETWORK_ERROR:
                        adException = GoogleAdsAdapter.this.getException(NetworkError.class, error.getMessage());
                        adException.setShouldReport(false);
                        break;
                    case AdRequest.ERROR_CODE_NO_FILL:
                        adException = GoogleAdsAdapter.this.getException(NoFillException.class, error.getMessage());
                        adException.setShouldReport(false);
                        break;
                    default:
                        adException = GoogleAdsAdapter.this.getException(AdException.class, error.getMessage());
                        adException.setShouldReport(true);
                        break;
                }
                // The full error text is attached as info before the base class is told about the
                // failure.
                adException.setInfo(error.toString());
                self.onFailToLoad(adException);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                self.onClick();
            }

        });
        // Revenue events from this view are routed to this adapter's onPaidEvent.
        this.admobView.setOnPaidEventListener(this);
        return true;
    }

    /**
     * Without a successful setup, or after destroy, the failure is reported through onFailToLoad
     * instead of throwing.
     */
    @Override
    public void loadAd() {
        if(this.admobView == null) {
            AdException adException = new AdException("admobView == null");
            this.onFailToLoad(adException);
            return;
        }

        // A fresh default AdRequest is built on each call; the outcome arrives asynchronously in
        // the listener attached in setup.
        final AdRequest adRequest = new AdRequest
                .Builder()
                .build();
        this.admobView.loadAd(adRequest);

    }

    @NonNull
    @Override
    public String getAdSize() {
        // String.valueOf returns "null" when no size was chosen, which keeps the @NonNull
        // contract.
        return String.valueOf(this.adSize);
    }

    @NonNull
    @Override
    public String getName() {
        return "GoogleAds";
    }

    @Override
    public boolean isAvailableOffline() {
        // Reports that this source needs a network connection.
        return false;
    }

    @Override
    public void pause() {
        // Calls are forwarded only while the view exists, so pause and resume before setup or
        // after destroy do nothing.
        if(this.admobView != null) {
            this.admobView.pause();
        }
    }

    @Override
    public void resume() {
        if(this.admobView != null) {
            this.admobView.resume();
        }
    }

    @Override
    public void destroy() {
        if(this.admobView != null) {
            this.admobView.destroy();
            // Clearing the field sends later pause, resume and loadAd calls down their null paths.
            this.admobView = null;
        }
    }

    @Override
    public void onPaidEvent(@NonNull AdValue adValue) {
        // Converts the SDK precision constant into a label, and an unrecognised value stays "?".
        // The amount is passed on in micros, so 1500 micros is 0.0015 of the currency unit.
        final int precisionType = adValue.getPrecisionType();
        String precision = "?";
        switch (precisionType) {
            case AdValue.PrecisionType.UNKNOWN:
                precision = "UNKNOWN";
                break;
            case AdValue.PrecisionType.ESTIMATED:
                precision = "ESTIMATED";
                break;
            case AdValue.PrecisionType.PUBLISHER_PROVIDED:
                precision = "PUBLISHER_PROVIDED";
                break;
            case AdValue.PrecisionType.PRECISE:
                precision = "PRECISE";
                break;
        }
        this.onPaidEvent(adValue.getValueMicros(), adValue.getCurrencyCode(), precision);
    }
}
