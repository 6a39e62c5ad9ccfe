/*
 * Decides whether a configuration change switches between night and day mode. Along the way it
 * re-renders the piano keys for the new mode and clears Glide's memory cache when renderKeys
 * returns true. When the dark-mode resolver reports it is disabled, none of this runs and the
 * result is false.
 */
package obnotix.android.shared.minipiano.darkmode;

import android.content.res.Configuration;

import kotlin.jvm.internal.Intrinsics;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

import obnotix.android.shared.DarkModeResolver;
import obnotix.android.shared.visualpiano.implementations.keyimages.PianoKeyRenderer;

public final class ThemeChangeHandler implements KoinComponent {
    @Override
    public final Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    public final boolean isDarkModeChanged(Configuration currentConfig, Configuration newConfig) {
        // Synchronized on this, so concurrent calls run their render-and-compare steps one at a
        // time.
        synchronized (this) {
            Intrinsics.checkNotNullParameter(currentConfig, "");
            Intrinsics.checkNotNullParameter(newConfig, "");
            if (!this.themeHelper.isEnabled()) {
                return false;
            }
            // uiMode & 48 isolates the night-mode bits, and 32 means night. For example, uiMode
            // 0x21 & 0x30 = 0x20, so this is true. The keys are rendered for the new configuration.
            if (this.settings.renderKeys((newConfig.uiMode & 48) == 32)) {
                this.glideRequests.clearMemory();
            }
            Configuration currentTheme = currentConfig;
            Intrinsics.checkNotNullParameter(currentTheme, "");
            final boolean currentThemeBool = (currentTheme.uiMode & 48) == 32;
            Configuration newTheme = newConfig;
            Intrinsics.checkNotNullParameter(newTheme, "");
            final boolean newThemeBool = (newTheme.uiMode & 48) == 32;
            // For example, a current uiMode of 0x11 gives false and a new uiMode of 0x21 gives
            // true, so the result is true. Two configurations that are both in night mode return
            // false.
            if (currentThemeBool != newThemeBool) {
                return true;
            }
            return false;
        }
    }

    public ThemeChangeHandler(PianoKeyRenderer settings, com.bumptech.glide.Glide glideRequests, DarkModeResolver themeHelper) {
        Intrinsics.checkNotNullParameter(settings, "");
        Intrinsics.checkNotNullParameter(glideRequests, "");
        Intrinsics.checkNotNullParameter(themeHelper, "");
        this.settings = settings;
        this.glideRequests = glideRequests;
        this.themeHelper = themeHelper;
    }

    private final PianoKeyRenderer settings;

    private final com.bumptech.glide.Glide glideRequests;

    private final DarkModeResolver themeHelper;
}
