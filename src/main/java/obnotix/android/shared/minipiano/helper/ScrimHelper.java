/*
 * Switches whether a scrim view catches clicks. Enabling it installs a one-shot listener that
 * turns the scrim off and then forwards the click, and disabling it removes the listener.
 */
package obnotix.android.shared.minipiano.helper;

import android.view.View;

public final class ScrimHelper {

    private final View scrim;

    public ScrimHelper(final View scrim) {
        this.scrim = scrim;
    }

    public final View getScrim() {
        return this.scrim;
    }

    public final void enableScrim(final View.OnClickListener listener) {
        scrim.setOnClickListener(view -> {
            // a click on the scrim disables it before passing the click on
            this.disableScrim();
            listener.onClick(view);
        });
        scrim.setClickable(true);
    }

    public final void disableScrim() {
        scrim.setOnClickListener(null);
        // Clearing the listener does not reset clickability, so it is turned off explicitly to
        // stop the scrim consuming clicks.
        scrim.setClickable(false);
    }
}
