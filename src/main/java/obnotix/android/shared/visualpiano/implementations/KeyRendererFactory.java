/*
 * Renderer factory that builds one painter per note, choosing between an image-based painter and a
 * label painter by useAltLayout. It marks middle C when the base renderer asks for it. All
 * painters it creates share one KeyBitmapCache and one KeyViews.
 */
package obnotix.android.shared.visualpiano.implementations;

import android.content.Context;

import obnotix.android.shared.visualpiano.Config;
import obnotix.android.shared.visualpiano.abstracts.PianoKey;
import obnotix.android.shared.visualpiano.implementations.views.KeyViews;
import obnotix.apollo.base.LocalizedOption;
import obnotix.apollo.base.Note;

/**
 * Used for drawing keys that are just high resolution labels.
 */
public final class KeyRendererFactory extends BasePianoRenderer {

    private int labelColor;
    private boolean useAltLayout;

    /**
     * Created once in the constructor. Its grouping is fixed from Config.animate and Config.locale
     * at that moment, so later Config changes do not affect this factory.
     */
    private KeyBitmapCache noteNaming;
    private KeyViews keyViews;

    public KeyRendererFactory(final Context context,
                              final KeyStyle host,
                              final int labelColor,
                              final boolean useAltLayout) {
        super(context, host, false, useAltLayout);
        this.labelColor = labelColor;

        // With Config.animate or the MIDI naming, keys are grouped
        // by note; otherwise by pitch class.
        this.noteNaming = new KeyBitmapCache
                (Config.animate || Config.locale == LocalizedOption.MIDI.INSTANCE
                        ? KeyBitmapCache.KeyGrouping.NOTE
                        : KeyBitmapCache.KeyGrouping.PITCH_CLASS);

        this.keyViews = new KeyViews();

        this.useAltLayout = useAltLayout;
    }

    @Override
    public final PianoKey createKey (final Note note) {
        // useAltLayout is kept here as well as passed to the base renderer, and true selects
        // KeyImageResolver.
        final KeyPainter keyPainter = this.useAltLayout
            ? new KeyImageResolver(this.context, note, this.paintSource, noteNaming, this.keyViews)
            : new KeyLabelPainter (this.context, note, this.paintSource, noteNaming, this.keyViews);

        // Middle C gets a dot.
        if (this.marksMiddleC() && note.getMidi() == 60) keyPainter.showDot();

        return keyPainter;
    }
}
