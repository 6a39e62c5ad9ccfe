/*
 * Piano operations TouchPiano exposes: releasing all keys, checking key membership, requesting a
 * redraw and setting the key listener.
 */
package obnotix.android.shared.visualpiano.implementations.pianos;

import obnotix.android.shared.visualpiano.abstracts.KeyListener;
import obnotix.android.shared.visualpiano.abstracts.PianoKey;

public interface TouchPianoHost {
    void releaseAllKeys ();
    boolean hasKey (final PianoKey key);
    void postInvalidate ();
    void setOnKeyEventListener (final KeyListener listener);
}
