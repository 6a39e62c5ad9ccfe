package obnotix.android.shared.visualpiano.implementations;

import android.content.Context;

import org.koin.java.KoinJavaComponent;

import obnotix.android.shared.minipiano.preferences.AppPreferences;
import obnotix.android.shared.visualpiano.abstracts.PaintSource;
import obnotix.android.shared.visualpiano.abstracts.PianoKey;
import obnotix.android.shared.visualpiano.abstracts.RegionFactory;
import obnotix.apollo.base.Note;

/**
 * Makes image keys in the given key style: the current design's images, or the older letter
 * images. Secondary keyboards (the small overview ones) use the flipped images.
 */
public class BasePianoRenderer implements RegionFactory {
    protected final Context context;
    protected final PaintSource paintSource;
    protected final boolean secondary;
    protected final boolean newDesign;
    private boolean markMiddleC;

    public BasePianoRenderer(Context context, KeyStyle keyStyle, boolean secondary, boolean newDesign) {
        this.context = context;
        this.paintSource = keyStyle;
        this.secondary = secondary;
        this.newDesign = newDesign;
        initialize();
    }

    /**
     * Reads the middle C setting; keys made afterwards follow it.
     */
    public void initialize() {
        AppPreferences preferences = KoinJavaComponent.get(AppPreferences.class);
        markMiddleC = preferences.getShouldLabelMiddleC();
    }

    public final boolean marksMiddleC() {
        return markMiddleC;
    }

    @Override
    public PianoKey createKey(Note note) {
        KeyPainter key = newDesign
                ? new KeyDrawableResolver(context, note, paintSource, secondary)
                : new KeyPainter(context, note, paintSource, secondary);
        if (marksMiddleC() && note.getMidi() == 60) key.showDot();
        return key;
    }
}
