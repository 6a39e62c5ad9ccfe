/*
 * A base piano key that holds its note, its rectangles and its state for a layout. The layout sets
 * the draw and touch bounds and marks the edge keys, then calls prepare. For a black key, prepare
 * borrows the draw bounds of the key one MIDI number below as its white bounds. It then runs the
 * subclass hook and flags the key as loaded. Drawing loads the label first and then paints the
 * key, by default as a filled rectangle with an outline.
 */
package obnotix.android.shared.visualpiano.abstracts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import obnotix.android.shared.visualpiano.implementations.RegionSetProvider;
import obnotix.apollo.base.Note;
import obnotix.apollo.base.Sign;

/**
 * One key of a keyboard layout: its note, its draw and touch rectangles and its pressed state.
 * Subclasses paint it; this base draws a plain white or black key.
 */
public abstract class PianoKey {
    public static Paint plainPaint = new Paint();

    protected Note note;
    protected PaintSource bitmapCache;
    /**
     * The rectangles start empty, not null, so contains returns false until the touch bounds are
     * set.
     */
    protected Rect bounds = new Rect();
    protected Rect whiteBounds = new Rect();
    protected Rect touchBounds = new Rect();
    protected boolean black;
    protected boolean pressed;
    protected boolean raised;
    protected boolean atStart;
    protected boolean atEnd;
    protected boolean leftEdge;
    protected boolean rightEdge;
    protected boolean noDrawable;

    private boolean loaded;
    private RegionSetProvider regionSetProvider;

    public PianoKey(Note note, PaintSource bitmapCache) {
        this.note = note;
        this.bitmapCache = bitmapCache;
        // Sign.NATURAL is the only sign that makes a white key; sharps and flats both count as
        // black.
        this.black = note.getPitch().getSign() != Sign.NATURAL;
    }

    public final Note getNote() { return note; }

    public final boolean isSharp() { return black; }

    public final boolean isPressed() { return pressed; }

    public void setPressed(boolean pressed) { this.pressed = pressed; }

    public final boolean isActive() { return pressed; }

    public final boolean isLoaded() { return loaded; }

    public final boolean isLeftEdge() { return leftEdge; }

    public final boolean isRightEdge() { return rightEdge; }

    public final Rect getDrawBounds() { return bounds; }

    public final Rect getBounds() { return bounds; }

    public final void setDrawBounds(Rect bounds) {
        this.bounds = bounds;
        // A white key's white bounds are the same Rect object as its draw bounds, so later edits
        // to one show in the other.
        if (!black) {
            this.whiteBounds = bounds;
        }
    }

    public final Rect getWhiteBounds() { return whiteBounds; }

    public final Rect getTouchBounds() { return touchBounds; }

    public final void setTouchBounds(Rect touchBounds) { this.touchBounds = touchBounds; }

    public final boolean contains(int x, int y) { return touchBounds.contains(x, y); }

    public final void markAsLeftEdge() {
        this.leftEdge = true;
        this.atStart = true;
    }

    public final void markAsRightEdge() {
        this.rightEdge = true;
        this.atEnd = true;
    }

    public final void setRegionSetProvider(RegionSetProvider provider) { this.regionSetProvider = provider; }

    /**
     * Runs once all keys have their bounds. A black key takes the white height from the natural
     * one semitone below it.
     */
    public final void prepare() {
        if (black && regionSetProvider != null) {
            // Example: the key with MIDI 61 reads key 60. When that key is not in the layout, the
            // region is null and whiteBounds stays as it was.
            PianoKey below = regionSetProvider.getRegionList().getRegion(note.getMidi() - 1);
            if (below != null) {
                whiteBounds = below.getDrawBounds();
            }
        }
        prepare(regionSetProvider);
        // The flag is set after the subclass hook, so isLoaded is still false while
        // prepare(RegionSetProvider) runs.
        loaded = true;
    }

    public void prepare(RegionSetProvider regionSets) {
    }

    protected void loadBitmaps(Rect bound) {
    }

    public void loadLabelBitmap() {
    }

    public final void draw(Canvas canvas) {
        loadLabelBitmap();
        drawKeyBitmaps(canvas);
    }

    public void drawKeyBitmaps(Canvas canvas) {
        drawKey(canvas);
    }

    public void drawKey(Canvas canvas) {
        drawHighlights(bounds, canvas);
    }

    /**
     * The plain key: white or black, grey while pressed, with a dark outline.
     */
    protected void drawHighlights(Rect bounds, Canvas canvas) {
        // A new Paint is made on each call. Its default fill style paints the body before the
        // style is switched to stroke for the outline.
        Paint paint = new Paint();
        // Pressed wins over colour, so a pressed black key is grey too.
        paint.setColor(pressed ? Color.GRAY : (black ? Color.BLACK : Color.WHITE));
        canvas.drawRect(bounds, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.DKGRAY);
        canvas.drawRect(bounds, paint);
    }
}
