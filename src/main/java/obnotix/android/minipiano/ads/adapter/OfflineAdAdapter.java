/*
 * Shows a bundled house banner that needs no network. setup records the activity and the
 * container's pixel size; loadAd then picks a drawable for the largest banner slot that fits,
 * builds an ObnotixAd view with texts, icon and click handling, and hands it to the base class's
 * onLoaded synchronously. setup must come before loadAd, because loadAd reads the stored activity
 * and size. A click either goes to a component obtained from Koin or opens a store page for a
 * target package, and both paths then call onClick.
 */
package obnotix.android.minipiano.ads.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import java.net.URLEncoder;
import java.util.Random;

import org.koin.java.KoinJavaComponent;

import obnotix.android.minipiano.R;
import obnotix.android.minipiano.ads.ui.ObnotixAd;
import obnotix.android.minipiano.ads.ui.a.a_2;
import obnotix.android.minipiano.ads.ui.a.c_2;
import obnotix.android.minipiano.c.d_2;
import obnotix.android.shared.e_2;
import obnotix.android.shared.f;

public class OfflineAdAdapter extends a_2 {

    /**
     * Selects between full and lite package names in the store click handler.
     */
    private enum Version{
        Lite,
        Full
    };

    /**
     * Decides the drawable family, the banner texts, the click path and the store package.
     */
    private enum Target {
        KeyChord,
        Fretter,
        MiniPianoPro
    };

    /**
     * Container size in pixels, captured during setup; loadAd converts it to dp.
     */
    private int containerWidthPx;
    private int containerHeightPx;

    /**
     * Held from setup onward for resources, building the banner view and click handling.
     */
    @SuppressLint("StaticFieldLeak")
    private Activity activity;
    /**
     * Resource entry name of the chosen drawable, which getAdSize reports.
     */
    private String obnotixAdResourceName;

    private Target target;
    private Version targetVersion;

    private static Random random;

    public OfflineAdAdapter(c_2 adConfig, boolean asTest) {
        super(adConfig, asTest);
    }

    @Override
    public boolean setup(Activity activity, ViewGroup container) {

        if(this.random == null) {
            this.random = new Random();
        }

        this.activity = activity;

        // Sizes are read at setup time. A container that has not been laid out yet gives 0, and
        // loadAd then keeps its starting resource id.
        this.containerHeightPx = container.getHeight();
        this.containerWidthPx = container.getWidth();

        return true;
    }

    @Override
    public void loadAd() {

        // Target and version are assigned on every load, before any branch reads them.
        this.target = Target.MiniPianoPro;
        this.targetVersion = Version.Full;

        final int widthDp = (int)(this.containerWidthPx / this.activity.getResources().getDisplayMetrics().density);
        final int heightDp = (int)(this.containerHeightPx / this.activity.getResources().getDisplayMetrics().density);
        // Starts from a fixed resource id used for containers below 320x50 dp. Each size check
        // that passes then overwrites it, so the last one that fits wins. For example, 480x64 dp
        // passes 320x50 and 468x60 but not 728x90, and ends on the 468x60 drawable.
        int resId;
        if(this.target == Target.Fretter) {
            resId = 2131558595;
        } else {
            resId = 2131558599;
        }
        if(widthDp >= 320 && heightDp >= 50) {
            if(this.target == Target.Fretter) {
                resId = R.drawable.ads_chordfinder_320x50;
            } else {
                resId = R.drawable.ads_mini_piano_320x50;
            }
        }

        if(widthDp >= 468 && heightDp >= 60) {
            if(this.target == Target.Fretter) {
                resId = R.drawable.ads_chordfinder_468x60;
            } else {
                resId = R.drawable.ads_mini_piano_468x60;
            }
        }

        if(widthDp >= 728 && heightDp >= 90) {
            if(this.target == Target.Fretter) {
                resId = R.drawable.ads_chordfinder_728x90;
            } else {
                resId = R.drawable.ads_mini_piano_728x90;
            }
        }

        // The entry name is resolved from the final id only.
        this.obnotixAdResourceName = this.activity.getResources().getResourceEntryName(resId);
        this.offlineBanner = new ObnotixAd(this.activity, resId);
        // Large text, small text and the launcher icon are set only for the MiniPianoPro target.
        if(this.target == Target.MiniPianoPro) {
            this.offlineBanner.setBannerLargeText(this.activity.getString(R.string.ads_bigtxt_miniapiano_pro));
            this.offlineBanner.setBannerSmallText(this.activity.getString(R.string.ads_smalltxt_miniapiano_pro));
            this.offlineBanner.setIcon(R.mipmap.ic_launcher);
        }

        final OfflineAdAdapter self = this;
        // onclick
        if(this.target == Target.MiniPianoPro && this.activity instanceof AppCompatActivity) {
            this.offlineBanner.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if(self.activity instanceof FragmentActivity) {
                        KoinJavaComponent.<d_2>get(d_2.class).a((FragmentActivity) self.activity, obnotix.android.shared.minipiano.b.a_2.RemoveAdsHouseAd);
                    }
                    self.onClick();
                }
            });
        } else {
            this.offlineBanner.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The package is chosen by target and version; any target other than Fretter
                    // or KeyChord maps to the pro package.
                    final String packageName;
                    if(self.target == Target.Fretter) {
                        if(self.targetVersion == Version.Full) {
                            packageName = "obnotix.android.chordfinder";
                        } else {
                            packageName = "obnotix.android.trial.chordfinder";
                        }
                    } else if(self.target == Target.KeyChord) {
                        if(self.targetVersion == Version.Full) {
                            packageName = "obnotix.android.keychord";
                        } else {
                            packageName = "obnotix.android.keychord_lite";
                        }
                    } else {
                        packageName = "obnotix.android.minipiano_pro";
                    }
                    final String storeId = f.a(
                            packageName,
                            e_2.c_2.MiniPianoLite.name(),
                            e_2.b_2.HouseAd.name(),
                            self.getAdSize(),
                            URLEncoder.encode("Mini Piano Lite House Ads")
                    );
                    final Activity hostActivity = self.activity;
                    final Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Try the Amazon store first, then the Play Store app, then the Play Store website
                    intent.setData(Uri.parse("amzn://apps/android?p=" + storeId));
                    // Each URI is launched only if some activity resolves it. If none does,
                    // nothing opens, but onClick still runs.
                    if(hostActivity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                        obnotix.android.shared.a_2.a(hostActivity, intent);
                    } else {
                        intent.setData(Uri.parse("market://details?id=" + storeId));
                        if(hostActivity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                            obnotix.android.shared.a_2.a(hostActivity, intent);
                        } else {
                            intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + storeId));
                            if(hostActivity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                                obnotix.android.shared.a_2.a(hostActivity, intent);
                            }
                        }
                    }
                    self.onClick();
                }
            });
        }

        // The banner is centred in the parent with content-sized params, matching the online
        // adapter's layout.
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        // Delivered synchronously from within loadAd, so a load never reports failure here.
        this.onLoaded(this.offlineBanner, layoutParams);
    }

    @NonNull
    @Override
    public String getAdSize() {
        // Returns "null" until the first loadAd has resolved a resource name.
        return String.valueOf(this.obnotixAdResourceName);
    }

    /**
     * Rebuilt on every loadAd, replacing the previous banner view.
     */
    private ObnotixAd offlineBanner;

    @NonNull
    @Override
    public String getName() {
        return "ObnotixAds";
    }

    @Override
    public boolean isAvailableOffline() {
        // Its drawables are bundled with the app, so this source works without a network.
        return true;
    }

    /**
     * This adapter holds no state that needs pausing, resuming or releasing.
     */
    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }
}
