package obnotix.android.shared.minipiano.preferences;

import android.content.Context;

import kotlin.NoWhenBranchMatchedException;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

import obnotix.android.shared.minipiano.R;

// Screen orientation options; getIntId gives the matching activity orientation constant
public enum ScreenOrientation implements KoinComponent {

    LandscapeSensor,  // Landscape, but allow player to rotate device
    Landscape,        // Always landscape, do not allow the player to override
    LandscapeReversed; // Landscape, but mirrored

    @Override
    public final Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    /**
     * The values are Android's activity orientation constants: 0 landscape, 6 sensor landscape, 8
     * reverse landscape.
     */
    final public int getIntId() {
        switch (this) {
            case Landscape:
                return 0;
            case LandscapeSensor:
                return 6;
            case LandscapeReversed:
                return 8;
            default:
                // Cannot be reached with the three constants. A new constant without a case here
                // throws at runtime.
                throw new NoWhenBranchMatchedException();
        }
    }

    public final String localizedName(Context context) {
        switch (this) {
            case LandscapeSensor:
                return context.getString (R.string.eS);
            case LandscapeReversed:
                return context.getString(R.string.eT);
            case Landscape:
                return context.getString(R.string.eR);
            default:
                // Each new constant also needs a localized string case here, or it throws.
                throw new NoWhenBranchMatchedException();
        }
    }

}
