/*
 * Base activity that hosts a subclass-supplied TabBarFragment in an edge-to-edge layout. On each
 * resume it reapplies the status bar style from the full-screen preference held in Koin and
 * resumes playback through PelroFenManager.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.tab;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.activity.EdgeToEdge;
import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

import org.koin.java.KoinJavaComponent;

import pelrofen.PelroFenManager;

import obnotix.android.shared.minipiano.MiniPianoActivity;
import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.helper.EdgeToEdgeKt;
import obnotix.android.shared.minipiano.helper.ViewUtils;
import obnotix.android.shared.minipiano.preferences.AppPreferences;

public abstract class TabbedActivity extends MiniPianoActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before the content view is set, so the window draws behind the system bars from
        // the start.
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.O);

        View contentFrame = findViewById(R.id.ab);
        Intrinsics.checkNotNullExpressionValue(contentFrame, "");
        EdgeToEdgeKt.bindPaddingPreference(this, contentFrame);

        // On recreation the fragment manager restores the existing tab fragment, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.ab, (Fragment) createTabFragment())
                    .commit();
        }
    }

    public abstract TabBarFragment createTabFragment();

    @Override
    protected void onResume() {
        super.onResume();

        Activity activity = this;

        // Read on every resume, so a full-screen change made on another screen takes effect on
        // return.
        boolean fullScreen = ((AppPreferences) KoinJavaComponent.get(AppPreferences.class)).isFullScreen();

        Window window = activity.getWindow();
        if (window != null) ViewUtils.applyStatusBarStyle(window, false, fullScreen);

        PelroFenManager.resumePlayback();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
