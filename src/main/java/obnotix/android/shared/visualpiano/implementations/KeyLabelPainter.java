/*
 * Adds a note-name label to key painting. prepare builds the label text once. For the first
 * painter of each identifier in the shared KeyBitmapCache, prepare also lays out a label view and
 * adds it to the label container. loadLabelBitmap then renders that view into a bitmap stored in
 * the cache, where every painter with the same identifier finds it, and drawHighlights draws it,
 * tinted once showDot has run. A painter whose loadLabelBitmap runs before the shared bitmap
 * exists gets no label from that call.
 */
package obnotix.android.shared.visualpiano.implementations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import obnotix.android.shared.text.accidental.AccidentalText;
import obnotix.android.shared.visualpiano.Config;
import obnotix.android.shared.visualpiano.abstracts.PaintSource;
import obnotix.android.shared.visualpiano.abstracts.PianoKey;
import obnotix.android.shared.visualpiano.implementations.views.BlackKeyLabelView;
import obnotix.android.shared.visualpiano.implementations.views.LabelContainer;
import obnotix.android.shared.visualpiano.implementations.views.WhiteKeyLabelView;
import obnotix.apollo.base.LocalizedOption;
import obnotix.apollo.base.Note;
import obnotix.apollo.base.Sign;

/**
 * Adds a note-name label. It is rendered once per label-cache identifier from a label view into a
 * bitmap and tinted on the key that showDot marks (middle C).
 */
public class KeyLabelPainter extends KeyPainter {
    /**
     * Shared by every instance and created by the first prepare; its SRC_IN filter repaints the
     * label's opaque pixels in the same colour as the dot paint while keeping their alpha.
     */
    private static Paint labelPaint;
    /**
     * Null until loadLabelBitmap finds or renders the bitmap; while it is null, drawHighlights
     * draws no label.
     */
    private Bitmap labelBitmap;
    private CharSequence labelText;
    private float labelCenterX;
    /**
     * Set once the text is built, so later prepare calls keep the first text even if Config
     * changes.
     */
    private boolean textReady = false;
    private boolean tinted;

    /**
     * Hold the laid-out view only between prepare and a successful render; they are set only on
     * the painter that first marked its identifier, and only when the text is not empty.
     */
    private WhiteKeyLabelView whiteLabelView;
    private BlackKeyLabelView blackLabelView;
    private LabelContainer labelContainer;
    private KeyBitmapCache keyCache;

    private static boolean measured;

    public KeyLabelPainter(Context ctx, Note note, PaintSource cache, KeyBitmapCache labels, LabelContainer labelContainer) {
        super(ctx, note, cache, false);
        this.keyCache = labels;
        this.labelContainer = labelContainer;
    }

    @Override
    public final void showDot() {
        // The tint is set even when no dot is shown, so a labelled key is marked by its tinted
        // label instead.
        this.tinted = true;

        // Dots are only shown on keys that display no label
        if ((!Config.showNotes && !black) || (black && !Config.showLabels)) {
            super.showDot();
        }
    }

    @Override
    public final void prepare(RegionSetProvider regionSets) {
        super.prepare(regionSets);

        if (!black && !measured) {
            this.whiteBounds.width();
            measured = true;
        }

        if (!textReady) {
            if (black) {
                Rect blackRect = this.bounds;

                float labelBaseline = blackRect.bottom;
                float labelSize = blackRect.height();

                labelCenterX = blackRect.centerX();
            } else {
                Rect bounds = this.whiteBounds;

                int baseline = bounds.bottom;
                int size = 24;

                float labelBaseline = baseline;
                float labelSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, this.context.getResources().getDisplayMetrics());

                labelCenterX = bounds.centerX();
            }

            ArrayList<Note> options = new ArrayList<Note>();

            Note baseNote = this.note;

            // With touch enabled, a nonzero selected index makes the label name the shifted note
            // rather than the key's own note.
            if (Config.selectedIndex != 0 && Config.enableTouch) {
                 baseNote = baseNote.shift(Config.selectedIndex);
            }

            ArrayList<Sign> flatSigns = new ArrayList<>();
            flatSigns.add(Sign.NATURAL);
            flatSigns.add(Sign.FLAT);
            // Both spellings come from transposing by zero with a restricted set of signs: one set
            // allows naturals and flats, the other naturals and sharps.
            Note flatNote = baseNote.transposeWith(0, flatSigns);

            ArrayList<Sign> sharpSigns = new ArrayList<>();
            sharpSigns.add(Sign.NATURAL);
            sharpSigns.add(Sign.SHARP);
            Note sharpNote = baseNote.transposeWith(0, sharpSigns);

            // Debug mode lists the sharp spelling and adds the flat one only when it carries a
            // sign. Otherwise layoutMode picks one spelling, and any other layoutMode leaves no
            // options, which gives empty text and no label view.
            if (Config.debugMode) {
                options.add(sharpNote);

                if ((flatNote.getPitch().getSign() != Sign.NATURAL)) {
                    options.add(flatNote);
                }

            } else if (Config.layoutMode == Sign.FLAT) {
                options.add(flatNote);
            } else if (Config.layoutMode == Sign.SHARP) {
                options.add(sharpNote);
            }

            List<String> collection = new ArrayList<>();

            for (Note option : options) {
                String representation;

                // The full note format is used with animation on a locale that includes octaves,
                // or with the MIDI locale; otherwise only the pitch is formatted.
                if ((Config.animate && Config.locale.includeOctave()) || Config.locale == LocalizedOption.MIDI.INSTANCE) {
                    representation = option.format(Config.locale);
                } else {
                    representation = option.getPitch().format(Config.locale);
                }

                // Duplicates are dropped, so when both spellings format the same, the label shows
                // the text once.
                if (!collection.contains(representation)) {
                    collection.add(representation);
                }
            }

            // Two distinct spellings stack on separate lines on black keys and sit side by side,
            // joined by a slash, on white keys.
            String joined = String.join((this.black ? "\n" : "/"),  collection);
            labelText = AccidentalText.toAccidentals(joined, false, false);
            labelText = AccidentalText.accidentalSpannable(this.context, labelText.toString());

            this.textReady = true;
        }

        /* End the preparation stage */

        if (((black && Config.showLabels) || (!black && Config.showNotes)) && !keyCache.isLabelled(this)) {
            // Marking comes first, so only the first painter to reach this point for an identifier
            // builds a view; the rest rely on the cached bitmap.
            keyCache.markLabelled(this);

            if (!labelText.toString().isEmpty()) {
                if (black) {
                    int viewWidth = this.bounds.width();
                    // The black label view spans the key width and a quarter of its height; for
                    // example, a 40 by 160 key gives a 40 by 40 view.
                    float labelHeight = (this.bounds.height() / 4f);
                    int viewHeight = (int) (labelHeight);

                    BlackKeyLabelView keyLabel = new BlackKeyLabelView(this.context, null);
                    keyLabel.setLabel(labelText);

                    {
                        // Measuring with EXACTLY specs and laying out at the origin gives the view
                        // a real width and height, which loadLabelBitmap needs before it can draw
                        // the view into a bitmap.
                        keyLabel.measure(View.MeasureSpec.makeMeasureSpec(viewWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(viewHeight, View.MeasureSpec.EXACTLY));
                        keyLabel.layout(0, 0, viewWidth, viewHeight);
                        keyLabel.setGroupIdentifier("black");
                        this.labelContainer.add(keyLabel);
                        this.blackLabelView = keyLabel;
                    }
                } else {
                    int viewWidth = this.whiteBounds.width();
                    int viewHeight = viewWidth;

                    WhiteKeyLabelView keyLabel = new WhiteKeyLabelView(this.context, null);
                    keyLabel.setLabel(labelText);

                    keyLabel.measure(View.MeasureSpec.makeMeasureSpec(viewWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(viewHeight, View.MeasureSpec.EXACTLY));
                    keyLabel.layout(0, 0, viewWidth, viewHeight);
                    keyLabel.setGroupIdentifier("white");
                    this.labelContainer.add(keyLabel);
                    this.whiteLabelView = keyLabel;
                }
            }
        }

        if (labelPaint == null) {
            labelPaint = new Paint();
            labelPaint.setAntiAlias(true);
            labelPaint.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#ff9900"), PorterDuff.Mode.SRC_IN));
        }
    }

    @Override
    protected final void drawHighlights(Rect bounds, Canvas canvas) {
        if (this.labelBitmap != null) {
            if (black) {
                // The label's top sits one bitmap height plus 15% of the key height above the key
                // bottom. For example, a bottom of 160, a key height of 160 and a 40-pixel bitmap
                // give 160 - 40 - 24 = 96. A raised key moves the label down by 1% of its height.
                float baseline = getBounds().bottom - this.labelBitmap.getHeight() - getBounds().height() * 0.15f;

                if (raised) {
                    baseline += getBounds().height() * 0.01f;
                }

                if (tinted) {
                    canvas.drawBitmap(this.labelBitmap, labelCenterX - this.labelBitmap.getWidth() / 2f, baseline, labelPaint);
                } else {
                    canvas.drawBitmap(this.labelBitmap, labelCenterX - this.labelBitmap.getWidth() / 2f, baseline, PianoKey.plainPaint);
                }
            } else {
                // White labels sit with their bottom on the white-key bounds bottom and their left
                // edge on the key's left.
                float baseline = getWhiteBounds().bottom - this.labelBitmap.getHeight();

                if (raised) {
                    baseline += getBounds().height() * 0.01f;
                }

                float left = getBounds().left;

                if (tinted) {
                    canvas.drawBitmap(this.labelBitmap, left, baseline, labelPaint);
                } else {
                    canvas.drawBitmap(this.labelBitmap, left, baseline, PianoKey.plainPaint);
                }
            }
        }

        // The dot and the press or highlight fills are drawn after the label, so they paint over
        // it.
        super.drawHighlights(bounds, canvas);
    }

    @Override
    public final void loadLabelBitmap() {
        this.labelBitmap = this.keyCache.getBitmap(this);

        if (this.labelBitmap == null) {
            /* Clear the label container */
            this.labelContainer.clear();

            if ((black && Config.showLabels) || (!black && Config.showNotes)) {
                View view;

                if (black) {
                    view = this.blackLabelView;
                } else {
                    view = this.whiteLabelView;
                }

                if (view != null) {
                    int width = view.getWidth();
                    int height = view.getHeight();

                    // A view that has not been laid out has zero size; it is then kept, so a later
                    // call can retry.
                    if (width > 0 && height > 0) {
                        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

                        Canvas canvas = new Canvas(bitmap);
                        view.draw(canvas);

                        this.keyCache.putBitmap(this, bitmap);
                        this.labelBitmap = bitmap;

                        // Both views are dropped after the render, so it happens only once; the
                        // bitmap stays reachable through the cache.
                        this.blackLabelView = null;
                        this.whiteLabelView = null;
                    }
                }
            }
        }
    }
}
