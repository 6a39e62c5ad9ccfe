/*
 * Turns touches on the settings keyboard into split-point choices. A finger coming down on a key
 * asks the owning fragment to highlight that key's MIDI note.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

import android.view.MotionEvent;

import obnotix.android.shared.minipiano.visualisation.MultiOctaveFakeScrollPiano;
import obnotix.android.shared.visualpiano.abstracts.KeyTouchManager;
import obnotix.android.shared.visualpiano.abstracts.PianoKey;

public final class KeyTouchListener extends KeyTouchManager {

    private DualInstrumentSettingsFragment fragment;

    KeyTouchListener(
            final DualInstrumentSettingsFragment fragment,
            final MultiOctaveFakeScrollPiano piano
    ) {
        super(piano);
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {

        if(event != null) {

            final DualInstrumentSettingsFragment fragment = this.fragment;

            // Only ACTION_DOWN picks a key, so moving or lifting the finger never changes the
            // choice. True is still returned for every event, so the whole touch stream is
            // consumed here.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // Touch coordinates are truncated to whole pixels before the key lookup. A
                    // touch that lands on no key yields null and selects nothing.
                    final PianoKey touchedKey =
                            fragment
                                    .binding
                                    .octavePiano
                                    .getKeyAt(
                                            0,
                                            (int) event.getX(),
                                            (int) event.getY());
                    if(touchedKey != null) {
                        fragment.highlightNote(touchedKey.getNote().getMidi());
                    }
                } break;
            }
        }

        return true;
    }

}
