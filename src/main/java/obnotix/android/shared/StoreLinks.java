/*
 * Opens an app store listing through a chooser. It tries Google Play or the Amazon Appstore first,
 * depending on the store name, and falls back to the other. A URL is launched only if some
 * activity resolves it, and withReferrer appends URL-encoded UTM parameters to a package id.
 */
package obnotix.android.shared;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.net.URLEncoder;
import java.util.List;

public final class StoreLinks {

    public static final class StoreType {
        public static final int Amazon = 1;
        public static final int Other = 2;
        /**
         * values returns a clone, so callers cannot change this shared array.
         */
        private static final int[] VALUES = {Amazon, Other};

        public static int[] values() {
            return VALUES.clone();
        }

        protected StoreType() {
        }
    }

    public static void openStore(Activity activity, String storeName, String packageId) {
        // Matching is a case-insensitive substring test, so "Amazon Appstore" selects Amazon and
        // "" selects Other.
        int storeType = storeName.toLowerCase().contains("amazon")
                ? StoreType.Amazon : StoreType.Other;

        if (storeType == StoreType.Amazon) {
            if (!openUri(activity, buildAmazonUrl(activity, packageId)))
                openUri(activity, buildPlayStoreUrl(packageId));
        } else {
            if (!openUri(activity, buildPlayStoreUrl(packageId))) {
                openUri(activity, buildAmazonUrl(activity, packageId));
            }
        }
    }

    private static boolean openUri(Activity activity, String uriString) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(uriString));

        PackageManager pm = activity.getPackageManager();
        List<ResolveInfo> freeActivities = pm.queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);
        // true is returned as soon as the chooser is started, because launchChooser handles its
        // own failures; the fallback store is tried only when nothing resolves the URI.
        if (freeActivities.size() > 0) {
            ActivityLauncher.launchChooser(activity, i);
            return true;
        }

        return false;
    }

    private static String buildPlayStoreUrl(String packageId) {
        // A null packageId opens a publisher search instead of a details page.
        return packageId != null
                ? "http://play.google.com/store/apps/details?id=" + packageId
                : "http://play.google.com/store/search?q=pub:Examplesoft";
    }

    private static String buildAmazonUrl(Context context, String packageId) {
        String currentPackage = context.getPackageName();
        // With a null packageId, the Amazon link points at this app's own package with showAll
        // set.
        return (packageId == null)
                ? "amzn://apps/android?p=" + currentPackage + "&showAll=1"
                : "amzn://apps/android?p=" + packageId;
    }

    public static String withReferrer(String packageId, String source, String medium, String content, String campaign) {
        // Example: withReferrer("a.b", "X", "Y", "Z", "W") gives
        // "a.b&referrer=utm_source%3DX%26utm_medium%3DY%26utm_content%3DZ%26utm_campaign%3DW",
        // since the encoder turns = into %3D and & into %26.
        return String.format("%s&referrer=%s",
                packageId,
                URLEncoder.encode(String.format("utm_source=%s&utm_medium=%s&utm_content=%s&utm_campaign=%s",
                        source, medium, content, campaign)));
    }
}
