/*
 * Presents two TouchPianoHost instances as one. Release, redraw and listener calls are forwarded
 * to both, first then second, and a key counts as present if either piano holds it.
 */
package obnotix.android.shared.minipiano.fragments;

import org.koin.java.KoinJavaComponent;

import obnotix.android.shared.minipiano.preferences.AppPreferences;
import obnotix.android.shared.visualpiano.abstracts.KeyListener;
import obnotix.android.shared.visualpiano.abstracts.PianoKey;
import obnotix.android.shared.visualpiano.implementations.pianos.TouchPianoHost;

public final class CompositePiano implements TouchPianoHost {
    /**
     * Resolved from Koin's global context when the object is constructed, not lazily.
     */
    private AppPreferences preferences = (AppPreferences) KoinJavaComponent.get(AppPreferences.class);
    private TouchPianoHost firstPiano;
    private TouchPianoHost secondPiano;

    public CompositePiano(TouchPianoHost firstPiano, TouchPianoHost secondPiano) {
        this.firstPiano = firstPiano;
        this.secondPiano = secondPiano;
    }

    @Override
    public void releaseAllKeys() {
        this.firstPiano.releaseAllKeys();
        this.secondPiano.releaseAllKeys();
    }

    @Override
    public boolean hasKey(PianoKey pianoKey) {
        // Short-circuits: when the first piano has the key, the second is not asked.
        return this.firstPiano.hasKey(pianoKey) || this.secondPiano.hasKey(pianoKey);
    }

    @Override
    public void postInvalidate() {
        this.firstPiano.postInvalidate();
        this.secondPiano.postInvalidate();
    }

    @Override
    public void setOnKeyEventListener(KeyListener keyListener) {
        // Both pianos receive the same listener, so key events from either reach one handler.
        this.firstPiano.setOnKeyEventListener(keyListener);
        this.secondPiano.setOnKeyEventListener(keyListener);
    }
}
