/*
 * Keeps a subclass's ScrollView scroll position across pauses, saved as a fraction of the content
 * height in the SharedPreferences file "scroll_values" under a key built from the lowercased
 * screen name. onPause computes and writes the fraction; onResume reads it and posts the restore
 * so it runs after layout.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

import android.content.SharedPreferences;
import android.widget.ScrollView;

import kotlin.Lazy;
import kotlin.LazyKt;

import java.util.Locale;

import obnotix.android.shared.minipiano.fragments.AnalyticsFragment;

public abstract class ScrollRestoringFragment extends AnalyticsFragment {
    public static final Companion Companion = new Companion((byte) 0);

    /**
     * Subclasses return the view to track, or null to opt out; on null, restore is skipped and 0
     * is stored.
     */
    public abstract ScrollView getScrollView();

    /**
     * Loaded lazily because requireContext() only works once the fragment is attached, which is
     * not yet true when field initializers run.
     */
    private final Lazy prefsLazy = LazyKt.lazy(() -> getPrefs(this));

    /**
     * Builds the same key that onResume and onPause build inline. Locale.ROOT keeps lowercasing
     * the same on every device locale.
     */
    protected final String getScrollKey() {
        String screenName = getScreenName();
        Locale locale = Locale.ROOT;
        String str = screenName.toLowerCase(locale);
        return "settings_fragment_scroll_" + str;
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences sharedPreferences = (SharedPreferences) prefsLazy.getValue();
        String screenName = getScreenName();
        Locale locale = Locale.ROOT;
        String str = screenName.toLowerCase(locale);
        // Defaults to 0, the top, when nothing has been saved yet.
        float y = sharedPreferences.getFloat("settings_fragment_scroll_" + str, 0.0f);
        ScrollView scrollView = getScrollView();
        if (scrollView == null) {
            return;
        }
        // Posted so the restore runs after layout, once the child has a real height.
        scrollView.post(new Runnable() {
            @Override
            public final void run() {
                restoreScroll(scrollView, y);
            }
        });
    }

    // The stored value is a fraction of the content height.
    private static final void restoreScroll(ScrollView scrollView, float f) {
        // Example: fraction 0.25 with a 2000 px child gives scrollY 500.
        scrollView.setScrollY((int) (scrollView.getChildAt(0).getHeight() * f));
    }

    @Override
    public void onPause() {
        float y;
        ScrollView scrollView = getScrollView();
        if (scrollView == null) {
            y = 0.0f;
        } else {
            float height = scrollView.getChildAt(0).getHeight();
            // Example: scrollY 500 over a 2000 px child stores 0.25.
            y = scrollView.getScrollY() / height;
        }
        SharedPreferences prefs = (SharedPreferences) prefsLazy.getValue();
        SharedPreferences.Editor editor = prefs.edit();
        String screenName = getScreenName();
        Locale locale = Locale.ROOT;
        String str = screenName.toLowerCase(locale);
        editor.putFloat("settings_fragment_scroll_" + str, y);
        // apply() writes in the background; the value is saved before super.onPause() runs.
        editor.apply();
        super.onPause();
    }

    private static final SharedPreferences getPrefs(ScrollRestoringFragment fragment) {
        return fragment.requireContext().getSharedPreferences("scroll_values", 0);
    }
    public static final class Companion {
        private Companion() {
        }
        public Companion(byte b) {
            this();
        }
    }

}
