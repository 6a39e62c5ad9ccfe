/*
 * Produces note labels by delegating to a NoteNameFormatter, optionally hiding labels for pitches
 * outside the scale chosen in preferences. Filtering applies only when z is false, limit-to-scale
 * is on and a scale is set. It then builds the scale's notes from the root (custom root only when
 * enabled, otherwise C) and compares semitones. Matching pitches, and all pitches when filtering
 * is off, are formatted unchanged.
 */
package obnotix.android.shared.minipiano.helper.notenames;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import obnotix.android.shared.minipiano.preferences.AppPreferences;
import obnotix.apollo.contract.NameFormatter;
import obnotix.apollo.base.LocalizedOption;
import obnotix.apollo.base.Note;
import obnotix.apollo.base.NoteNameFormatter;
import obnotix.apollo.base.Pitch;
import obnotix.libraries.libscalar.scale.Scale;
import obnotix.libraries.libscalar.scale.ScaleSet;

public final class NoteNameProvider implements NameFormatter {

    private final AppPreferences preferences;
    private final NoteNameFormatter localizer;

    public NoteNameProvider(AppPreferences appPreferences) {
        this.preferences = appPreferences;
        this.localizer = new NoteNameFormatter();
    }

    @Override
    public final String format(LocalizedOption localizedOption, Pitch pitch, boolean z) {
        // A true z skips the scale filter entirely and is also passed on to the formatter.
        if (!z && this.preferences.isLimitLabelsToScale()) {
            Scale scaleOption = this.preferences.getScaleOption();
            if (scaleOption != null) {
                Note defaultRoot = Note.parse("C");
                Note customRoot;
                if (this.preferences.isUseCustomScaleRoot()) {
                    customRoot = this.preferences.getScaleRootOption();
                } else {
                    customRoot = null;
                }
                // A null root from preferences falls back to C even when the custom root is
                // enabled.
                Note root = customRoot != null ? customRoot : defaultRoot;
                ArrayList<Note> notes = new ScaleSet(root, scaleOption).getVoicings();
                List<Pitch> pitches = new ArrayList<>(notes.size());
                for (Note note : notes) {
                    pitches.add(note.getPitch());
                }
                List<Integer> semitones = new ArrayList<>(pitches.size());
                for (Pitch scalePitch : pitches) {
                    semitones.add(scalePitch.getSemitone());
                }
                // Only label pitches that belong to the selected scale
                if (CollectionsKt.toSet((Iterable) semitones).contains(pitch.getSemitone())) {
                    // This loop only confirms the match; the label is formatted from the caller's
                    // pitch, not from the scale's pitch.
                    for (Pitch scalePitch : pitches) {
                        if (scalePitch.getSemitone() == pitch.getSemitone()) {
                            return this.localizer.format(localizedOption, pitch, z);
                        }
                    }
                    throw new NoSuchElementException("Collection contains no element matching the predicate.");
                }
                return "";
            }
        }
        return this.localizer.format(localizedOption, pitch, z);
    }
}
