/*
 * One half of the dual keyboard: a scroll-bar piano without the reversed scroll bar, marked
 * secondary, that reports tracking as disabled. Its position chooses which of two scroll
 * preferences it uses and which voice its keys get under per-keyboard voicing.
 */
package obnotix.android.shared.minipiano.fragments.midi;

import android.os.Bundle;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.koin.java.KoinJavaComponent;

import obnotix.android.shared.minipiano.fragments.redesign2018.settings.InstrumentMode;
import obnotix.android.shared.minipiano.preferences.AppPreferences;
import obnotix.android.shared.visualpiano.abstracts.PianoKey;
import obnotix.android.shared.visualpiano.implementations.pianos.TouchPianoHost;

public class PianoHalfFragment extends ScrollBarPianoFragment {

    /**
     * Retained only in source, so setPosition still accepts any int.
     */
    @IntDef({Position.Top, Position.Bottom})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Position {
        int Top = 1;
        int Bottom = 2;
    }

    /**
     * Starts at 0, which is neither Top nor Bottom, until setPosition is called.
     */
    private int position;

    private final AppPreferences prefs = KoinJavaComponent.get(AppPreferences.class);

    public PianoHalfFragment()
    {
        // Setting the arguments here means requireArguments in onCreateView finds reversed set to
        // false.
        final Bundle bundle = new Bundle();
        bundle.putBoolean(ARG_REVERSED, false);
        setArguments(bundle);
        markSecondary();
    }

    public void setPosition(int position)
    {
        this.position = position;
    }

    @Override
    public String getScreenName()
    {
        return "DualPiano";
    }

    @Override
    public boolean isTrackingEnabled() {
        return false;
    }

    @Override
    public float getScrollPosition() {
        // Any value other than Top, including the default 0, uses the bottom preference.
        if (position == Position.Top)
            return prefs.getScrollPercentageDualTop();
        else
            return prefs.getScrollPercentageDualBottom();
    }

    @Override
    public void setScrollPosition(float value) {
        if (position == Position.Top)
            prefs.setScrollPercentageDualTop(value);
        else
            prefs.setScrollPercentageDualBottom(value);
    }

    @Override
    public NoteMapping resolveKey(PianoKey key) {
        final InstrumentMode voicing = prefs.getDualKeyboardVoicing();
        // Answers only for keys of this half's piano: top gives voice 0, bottom
        // gives voice 1. Otherwise it falls through to null, so the caller can ask the other half.
        if (voicing == InstrumentMode.PerKeyboard) {
            final TouchPianoHost piano = getPiano();
            // Before the view is created there may be no piano, and then the key falls through to
            // null.
            if (piano != null && piano.hasKey(key)) {
                if (position == Position.Top)
                    return new NoteMapping.Mapped(0);
                else
                    return new NoteMapping.Mapped(1);
            }
        }
        else if (voicing == InstrumentMode.Split) {
            // With a split point of 60, note 59 maps to voice 1 and note 60 to voice 0.
            int split = prefs.getVoiceSplitPoint();
            if (key.getNote().getMidi() < split)
                return new NoteMapping.Mapped(1);
            else
                return new NoteMapping.Mapped(0);
        }
        else if (voicing == InstrumentMode.Dual) {
            return NoteMapping.Unmapped.INSTANCE;
        }
        else if (voicing == InstrumentMode.Single) {
            return new NoteMapping.Mapped(0);
        }

        // Reached for per-keyboard keys not on this half, and for modes not handled above.
        return null;
    }
}
