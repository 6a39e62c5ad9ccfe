/*
 * Holds process-wide mutable settings as static fields; KeyboardLayout reads layoutMode to choose
 * which accidentals the note range includes and largeLayout to pick black-key proportions.
 */
package obnotix.android.shared.visualpiano;

import obnotix.apollo.base.LocalizedOption;
import obnotix.apollo.base.Sign;

public final class Config {
    static public Sign layoutMode = Sign.SHARP;

    static public boolean animate = true;

    static public boolean legacyMode = false;

    static public boolean enableHaptics = true;

    static public LocalizedOption locale = LocalizedOption.US.INSTANCE;

    static public int selectedIndex = 0;

    static public boolean enableTouch = true;

    static public boolean debugMode;
    static public boolean showNotes;
    static public boolean showLabels;

    static public boolean largeLayout = true;
}
