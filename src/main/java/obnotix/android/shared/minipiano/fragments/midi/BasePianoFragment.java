/*
 * Base for the piano fragments. A secondary flag chooses between the dual and the primary zoom
 * preference. Each key is mapped to a voice from the single-keyboard voicing preference.
 * getMaxKeyCount counts the white keys of the full key range.
 */
package obnotix.android.shared.minipiano.fragments.midi;

import org.koin.java.KoinJavaComponent;

import obnotix.android.shared.minipiano.fragments.AnalyticsFragment;
import obnotix.android.shared.minipiano.fragments.PianoFragmentActivity;
import obnotix.android.shared.minipiano.fragments.PianoFragmentController;
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.InstrumentMode;
import obnotix.android.shared.minipiano.preferences.AppPreferences;
import obnotix.android.shared.visualpiano.abstracts.PianoKey;
import obnotix.android.shared.minipiano.PianoKeyRanges;
import obnotix.apollo.base.Note;
import obnotix.apollo.base.Sign;
import obnotix.apollo.cache.ChromaticRange;

public abstract class BasePianoFragment extends AnalyticsFragment implements PianoFragmentController {
    /**
     * False until markSecondary; nothing here clears it again.
     */
    private boolean secondary;

    private final AppPreferences prefs = KoinJavaComponent.get(AppPreferences.class);

    public boolean isSecondary() {
        return secondary;
    }

    public final void markSecondary() {
        this.secondary = true;
    }

    /**
     * Stores the zoom in the dual preference for secondary fragments and in the primary one
     * otherwise.
     */
    @Override
    public void setKeyCount(int zoom) {
        if (isSecondary()) {
            prefs.setDualZoom(zoom);
        } else {
            prefs.setZoom(zoom);
        }
    }

    /**
     * Reads back whichever zoom preference setKeyCount writes for this fragment.
     */
    @Override
    public int getVolume() {
        if (isSecondary()) {
            return prefs.getDualZoom();
        } else {
            return prefs.getDefaultZoom();
        }
    }

    @Override
    public void setSustain(boolean sustained, boolean showScroll) {
    }

    @Override
    public NoteMapping resolveKey(PianoKey key) {
        final InstrumentMode voicing = prefs.getSingleKeyboardVoicing();
        // With a split point of 60, MIDI note 59 goes to voice 1 and note 60 to voice 0.
        if (voicing == InstrumentMode.Split) {
            int split = prefs.getVoiceSplitPoint();
            if (key.getNote().getMidi() < split)
                return new NoteMapping.Mapped(1);
            else
                return new NoteMapping.Mapped(0);
        } else if (voicing == InstrumentMode.Dual) {
            // Dual voicing leaves the key unmapped; Single, and any other mode, maps to voice 0.
            return NoteMapping.Unmapped.INSTANCE;
        } else if (voicing == InstrumentMode.Single) {
            return new NoteMapping.Mapped(0);
        }

        return new NoteMapping.Mapped(0);
    }

    @Override
    public int indexOf(final PianoFragmentActivity activity) {
        return 0;
    }

    /**
     * The most white keys a zoomed-out keyboard shows: all of the full range.
     */
    public int getMaxKeyCount() {
        int count = 0;
        // Counts natural notes between the range ends; a range from C4 to C5, for example, gives
        // 8.
        for (Note note : ChromaticRange.between(PianoKeyRanges.lowestNote, PianoKeyRanges.highestNote)) {
            if (note.getPitch().getSign().equals(Sign.NATURAL)) {
                count++;
            }
        }
        return count;
    }
}
