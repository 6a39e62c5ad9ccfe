/*
 * Selects which end keys of a layout get edge marking.
 */
package obnotix.android.shared.visualpiano;

public enum HandSide {
    None,
    Left,
    Right,
    Both
}
