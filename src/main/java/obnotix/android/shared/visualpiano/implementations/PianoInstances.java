/*
 * Holds two static KeyStyle instances shared process-wide; TouchPiano renderers use primaryKeys.
 */
package obnotix.android.shared.visualpiano.implementations;

/**
 * Shared key style instances.
 */
public final class PianoInstances {
    public static KeyStyle primaryKeys = new KeyStyle();

    public static KeyStyle secondaryKeys = new KeyStyle();
}
