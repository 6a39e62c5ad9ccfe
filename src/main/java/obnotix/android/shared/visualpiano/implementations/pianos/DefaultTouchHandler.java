/*
 * Multi-touch handler that adds nothing and only passes the piano on.
 */
package obnotix.android.shared.visualpiano.implementations.pianos;

public final class DefaultTouchHandler extends MultiTouchHandler {
    public DefaultTouchHandler (final TouchPiano piano) {
        super(piano);
    }
}
