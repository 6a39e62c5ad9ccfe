/*
 * Turns a pitch into a Carnatic note name, choosing the alternate display name when z is true.
 * With a raga, the pitch is first transposed by the interval between C and the preferred scale
 * root (C when none is set) and then looked up in the raga's scale; pitch classes outside the raga
 * give an empty string. Without a raga, the untransposed pitch is matched against every Carnatic
 * note.
 */
package obnotix.android.shared.minipiano.helper.notenames;

import java.util.NoSuchElementException;

import obnotix.android.shared.minipiano.preferences.AppPreferences;
import obnotix.apollo.cache.Transposer;
import obnotix.apollo.base.Note;
import obnotix.apollo.base.Pitch;
import obnotix.apollo.localized.india.CarnaticNote;
import obnotix.apollo.localized.india.LocalizedApollo;
import obnotix.apollo.localized.india.MelakartaRaga;

public final class NoteNameLocalizer implements LocalizedApollo {

    private final AppPreferences preferences;

    public NoteNameLocalizer(AppPreferences appPreferences) {
        this.preferences = appPreferences;
    }

    @Override
    public final String format(Pitch pitch, MelakartaRaga melakartaRaga, boolean z) {
        if (melakartaRaga != null) {
            Note scaleRoot = this.preferences.getScaleRootOption();
            Note root = scaleRoot == null ? Note.parse("C") : scaleRoot;
            // Shift the pitch so that the chosen scale root maps onto C
            int v = Pitch.parse("C").getSemitone() - root.getPitch().getSemitone();
            Pitch transposed = (Pitch) new Transposer<>(pitch, pitch.getSign()).transpose(v);
            // The membership test means the loop below should find a match, so the throw after it
            // is reached only if getPitchClassValues and getScale disagree.
            if (melakartaRaga.getPitchClassValues().contains(transposed.getSemitone())) {
                for (CarnaticNote carnaticNote : melakartaRaga.getScale()) {
                    if (carnaticNote.getPitchClass().getSemitone() == transposed.getSemitone()) {
                        return z ? carnaticNote.getAltDisplayName() : carnaticNote.getDisplayName();
                    }
                }
                throw new NoSuchElementException("Collection contains no element matching the predicate.");
            }
            return "";
        }
        // No raga selected: match the raw pitch by semitone against all Carnatic notes, throwing
        // NoSuchElementException when none matches.
        for (CarnaticNote carnaticNote : CarnaticNote.getEntries()) {
            if (carnaticNote.getPitchClass().getSemitone() == pitch.getSemitone()) {
                return z ? carnaticNote.getAltDisplayName() : carnaticNote.getDisplayName();
            }
        }
        throw new NoSuchElementException("Collection contains no element matching the predicate.");
    }
}
