/*
 * Paints one piano key from cached bitmaps plus state-dependent overlays. prepare creates the
 * paints and loads the key bitmaps into the cache when they are missing. It also builds a clip
 * outline from the key's bounds minus any already-loaded neighbour keys, and sets a horizontal
 * gradient shader on the press paint. drawKeyBitmaps draws the upper key image and the lower
 * overlay scaled into the bounds, then calls drawHighlights, which draws the dot, the highlight
 * fill and the press overlay inside that outline. prepare must run before drawing, since the
 * outline and the static paints are created there.
 */
package obnotix.android.shared.visualpiano.implementations;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.util.Log;

import org.koin.java.KoinJavaComponent;

import obnotix.android.shared.DarkModeResolver;
import obnotix.android.shared.visualpiano.R;
import obnotix.android.shared.visualpiano.abstracts.PaintSource;
import obnotix.android.shared.visualpiano.abstracts.PianoKey;
import obnotix.android.shared.visualpiano.implementations.shading.KeyShading;
import obnotix.apollo.base.Letter;
import obnotix.apollo.base.Note;

public class KeyPainter extends PianoKey {
    /**
     * Per-instance press overlays: primaryPaint for white keys, secondaryPaint for black keys. The
     * setters can supply them, and prepare keeps them only if both are set.
     */
    private Paint primaryPaint;
    private Paint secondaryPaint;
    private Path clipPath;
    private Region clipRegion;
    private boolean dotVisible;

    /**
     * These static paints are shared by all keys and created by the first prepare that finds them
     * null.
     */
    private static Paint lightFillPaint;
    private static Paint darkFillPaint;
    private static Paint highlightPaint;

    private Shader primaryGradient;
    private Shader secondaryGradient;

    /**
     * Fetched lazily from the cache by drawKeyBitmaps and then reused, so a cache entry replaced
     * later is not picked up.
     */
    private Bitmap topBitmap;
    private Bitmap bottomBitmap;
    private static Paint bitmapPaint;
    private Matrix transform;

    protected Context context;
    /**
     * Resolved once at construction from the Koin container; it is read only in prepare, to pick
     * the press colours.
     */
    private DarkModeResolver settings = (DarkModeResolver) KoinJavaComponent.get(DarkModeResolver.class);
    private boolean highlighted = false;
    protected boolean flipped;

    public KeyPainter(Context context, Note note, PaintSource cache, boolean flipped) {
        super(note, cache);
        this.context = context;
        this.flipped = flipped;
        transform = new Matrix();
    }

    @Override
    public void prepare(RegionSetProvider regionSets) {
        // Both paints are rebuilt if either is missing, so a single setter call before prepare is
        // overwritten. Dark mode uses black at alpha 200 for black keys and alpha 150 for white
        // keys; light mode uses the light base colour with the alphas swapped.
        if (primaryPaint == null || secondaryPaint == null) {
            primaryPaint = new Paint();
            secondaryPaint = new Paint();

            if (settings.isDarkMode()) {
                int baseColor = Color.parseColor("#000000");
                int alt = Color.argb(200, Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor));
                secondaryPaint.setColor(alt);

                int alt1 = Color.argb(150, Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor));
                primaryPaint.setColor(alt1);
            } else {
                int baseColor = Color.parseColor("#bfbfbf");
                int alt = Color.argb(150, Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor));
                secondaryPaint.setColor(alt);

                int alt1 = Color.argb(200, Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor));
                primaryPaint.setColor(alt1);
            }
        }

        if (lightFillPaint == null) {
            lightFillPaint = new Paint();
            lightFillPaint.setAntiAlias(true);

            lightFillPaint.setColor(context.getResources().getColor(R.color.b));
        }

        if (darkFillPaint == null) {
            darkFillPaint = new Paint();
            darkFillPaint.setAntiAlias(true);

            darkFillPaint.setColor(context.getResources().getColor(R.color.a));
        }

        if (highlightPaint == null) {
            highlightPaint = new Paint();
            int baseColor = Color.parseColor("#FF9900");
            highlightPaint.setColor(baseColor);
            highlightPaint.setAntiAlias(true);
        }

        if (bitmapPaint == null) {
            bitmapPaint = new Paint();
            bitmapPaint.setAntiAlias(true);
            // Filtering is off, so scaled key images are drawn with nearest-pixel sampling.
            bitmapPaint.setFilterBitmap(false);
        }

        // Bitmaps are decoded only when the cache holds none for this key.
        if (bitmapCache.getBitmap(this) == null) {
            this.loadBitmaps(bounds);
        }

        /* Define the clip representing the visible bounds the key under
         * our control */
        if (clipRegion == null) {
            // Always clip out when we're overlapping another key
            Region.Op overlap = Region.Op.DIFFERENCE;

            // The clip is built only on the first prepare of this painter, so it reflects only the
            // neighbours that were loaded at that moment.
            Rect clipBound = getBounds();
            // Always construct a region, and always start with a rounded rect
            clipRegion = new Region(clipBound);

            Path clipPath = new Path();
            RectF clipRect = new RectF(clipBound);

            // The corner radius is one eighth of the width, for example 5 pixels on a 40-pixel
            // key. The extra rectangle over the upper half squares off the top corners, leaving
            // only the bottom ones rounded.
            float corners = clipBound.width() / 8.0f;
            clipPath.addRoundRect(clipRect, corners, corners, Path.Direction.CW);

            clipPath.addRect(clipBound.left, clipBound.top, clipBound.right, clipBound.centerY(), Path.Direction.CW);
            clipPath.close();

            Region finalRegion = new Region();
            // setPath limits the path's region to the key's rectangle.
            finalRegion.setPath(clipPath, clipRegion);

            clipRegion = finalRegion;

            // The keys one MIDI number below and above are the ones that can overlap this key.
            // Their rectangles are cut out only when they are loaded, so this key's fills stay off
            // them.
            PianoKey leftNeighbor = regionSets.getRegionList().getRegion(note.getMidi() - 1);
            PianoKey rightNeighbor = regionSets.getRegionList().getRegion(note.getMidi() + 1);

            Region leftRegion = null;
            Region rightRegion = null;

            if (leftNeighbor != null) {
                Rect leftRect = leftNeighbor.getBounds();
                leftRegion = new Region(leftRect);
            }
            if (rightNeighbor != null) {
                Rect rightRect = rightNeighbor.getBounds();
                rightRegion = new Region(rightRect);
            }

            if (leftNeighbor != null && leftNeighbor.isLoaded()) {
                clipRegion.op(leftRegion, overlap);
            }

            if (rightNeighbor != null && rightNeighbor.isLoaded()) {
                clipRegion.op(rightRegion, overlap);
            }

            this.clipPath = new Path();
            // The final region is turned back into a path, which drawHighlights fills for both the
            // highlight and the press overlays.
            this.clipPath.addPath(clipRegion.getBoundaryPath());
        }

        Rect drawBound = clipRegion.getBounds();

        if (!black) {
            /* Calculate the gradient shader and pass it to the provided
             * paint object */
            Paint paint = this.primaryPaint;

            // The gradient runs left to right across the clip bounds, with shaded bands on the
            // outer 2.5% of each side; for example, that is 1 pixel each on a 40-pixel key. It is
            // rebuilt on every prepare.
            primaryGradient = new LinearGradient(drawBound.left, drawBound.exactCenterY(), drawBound.right, drawBound.exactCenterY(),
                    new int[]{KeyShading.shade(paint.getColor()), paint.getColor(), paint.getColor(), KeyShading.shade(paint.getColor())},
                    new float[]{0f, 0.025f, 0.975f, 1f}, Shader.TileMode.CLAMP);

            paint.setShader(primaryGradient);
        } else {
            /* Calculate the gradient shader and pass it to the provided
             * paint object */

            Paint paint = this.secondaryPaint;

            secondaryGradient = new LinearGradient(drawBound.left, drawBound.exactCenterY(), drawBound.right, drawBound.exactCenterY(),
                    new int[]{KeyShading.shade(paint.getColor()), paint.getColor(), paint.getColor(), KeyShading.shade(paint.getColor())},
                    new float[]{0f, 0.025f, 0.975f, 1f}, Shader.TileMode.CLAMP);

            paint.setShader(secondaryGradient);
        }

    }

    public void showDot() {
        this.dotVisible = true;
    }

    public final void setPrimaryPaint(Paint primaryPaint) {
        this.primaryPaint = primaryPaint;
    }

    public final void setSecondaryPaint(Paint secondaryPaint) {
        this.secondaryPaint = secondaryPaint;
    }

    public final void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public final boolean getHighlighted() {
        return this.highlighted;
    }

    /**
     * Black keys have no key image and return -1. White keys map each letter to a pair of
     * drawables, using the second when flipped, with separate images for an A at the start or a C
     * at the end of the keyboard.
     */
    protected int getKeyDrawableId() {
        if (this.black) {
            return -1;
        }

        Letter letter = this.getNote().getPitch().getLetter();

        if (this.atStart && (letter == Letter.A) || this.atEnd && (letter == Letter.C)) {
            if (letter == Letter.A) {
                return this.flipped ? R.drawable.x : R.drawable.w;
            } else if (letter == Letter.C) {
                return this.flipped ? R.drawable.D : R.drawable.C;
            }
        } else if (letter == Letter.A) {
            return this.flipped ? R.drawable.v : R.drawable.u;
        } else if (letter == Letter.B) {
            return this.flipped ? R.drawable.z : R.drawable.y;
        } else if (letter == Letter.C) {
            return this.flipped ? R.drawable.B : R.drawable.A;
        } else if (letter == Letter.D) {
            return this.flipped ? R.drawable.F : R.drawable.E;
        } else if (letter == Letter.E) {
            return this.flipped ? R.drawable.H : R.drawable.G;
        } else if (letter == Letter.F) {
            return this.flipped ? R.drawable.J : R.drawable.I;
        } else if (letter == Letter.G) {
            return this.flipped ? R.drawable.L : R.drawable.K;
        }

        return -1;
    }

    protected int getOverlayDrawableId() {
        return this.flipped ? R.drawable.ah : R.drawable.ag;
    }

    @Override
    protected void loadBitmaps(Rect bound) {
        // An already-loaded key returns at once, so repeated prepare and draw calls decode
        // nothing.
        if (this.isLoaded()) return;

        int keyDrawableId = this.getKeyDrawableId();

        // The key image covers the upper part of the key, the overlay the rest
        int requestedWidth = bound.width();
        // The key image takes the top 0.56521 of the key height, truncated; for example, a
        // 200-pixel key gives 113 pixels and leaves 87 for the overlay. A zero size ends the load
        // with nothing cached.
        int requestedHeight = (int) (this.bounds.height() * 0.56521);

        if (requestedWidth == 0 || requestedHeight == 0) return;

        // Flipped keys decode the drawable at full size. Other keys ask decodeScaled for double
        // the drawn size, so subsampling keeps about twice the screen resolution before
        // drawKeyBitmaps scales it down.
        if (this.flipped) {
            Bitmap bitmap = BitmapFactory.decodeResource(this.context.getResources(), keyDrawableId, null);
            bitmapCache.putBitmap(this, bitmap);
        } else {
            requestedWidth <<= 1;
            requestedHeight <<= 1;
            Bitmap bitmap = KeyPainter.decodeScaled(this.context.getResources(), keyDrawableId, requestedWidth, requestedHeight);
            bitmapCache.putBitmap(this, bitmap);
        }

        // The cast requires the cache to be a SplitKeyBitmapCache, which holds a single bottom
        // overlay shared by every key that uses that cache; the overlay is decoded only while none
        // is stored.
        SplitKeyBitmapCache cache = (SplitKeyBitmapCache) this.bitmapCache;

        Bitmap overlay = cache.getBottomBitmap();

        if (overlay == null) {
            int overlayWidth = bound.width();
            int overlayHeight = bound.height() - (int) (this.bounds.height() * 0.56521);

            if (overlayWidth != 0 && overlayHeight != 0) {
                overlayWidth <<= 1;
                overlayHeight <<= 1;
                int overlayDrawableId = this.getOverlayDrawableId();

                overlay = KeyPainter.decodeScaled(this.context.getResources(), overlayDrawableId, overlayWidth, overlayHeight);
            }

            if (overlay != null)
                cache.setBottomBitmap(overlay);
        }
    }

    /**
     * Decodes in two passes: the first reads only the image dimensions into options without
     * allocating pixels, and the second decodes with the sample size computed from them.
     */
    public static Bitmap decodeScaled(Resources res, int id, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, id, options);
        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeResource(res, id, options);

        return bitmap;
    }

    /**
     * Returns 1 when the image already fits. Otherwise it returns the smaller of the rounded
     * height and width ratios, so the less oversized side ends near its requested size. For
     * example, an image 800 high and 400 wide, requested at 150 by 100, gives ratios 5 and 4, so
     * the result is 4.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int requestWidth, int requestHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > requestHeight || width > requestWidth) {
            // Calculate ratios of height and width to requested height and width
            final int heightRatio = Math.round((float) height / (float) requestHeight);
            final int widthRatio = Math.round((float) width / (float) requestWidth);

            // Choose the smallest ratio as inSampleSize value
            inSampleSize = Math.min(heightRatio, widthRatio);
        }

        String format = "bitmap height: %d, width:%d, requested height:%d, requested width:%d -> insampleSize:%d";
        String.format(format, options.outHeight, options.outWidth, requestHeight, requestWidth, inSampleSize);

        return inSampleSize;
    }

    @Override
    public void drawKeyBitmaps(Canvas canvas) {
        try {
            int left = bounds.left;
            int top = bounds.top;

            // Black keys never fetch a top bitmap, so they draw only highlights.
            if (topBitmap == null && !black) {
                if (bitmapCache.getBitmap(this) == null) {
                    this.loadBitmaps(bounds);
                }
                topBitmap = bitmapCache.getBitmap(this);
            }

            if (topBitmap != null) {
                if (bitmapCache instanceof SplitKeyBitmapCache) {
                    // This must always happen strictly after the topBitmap retrieval step above
                    if (bottomBitmap == null) {
                        // Calling setBottomBitmap inside loadBitmaps will not get transferred over
                        // to the local variable
                        bottomBitmap = ((SplitKeyBitmapCache) bitmapCache).getBottomBitmap();
                    }

                    { /* Top Bitmap */
                        int bitmapWidth = topBitmap.getWidth();
                        int bitmapHeight = topBitmap.getHeight();
                        int canvasWidth = bounds.width();
                        // The bitmap is stretched when its size differs from the target. For
                        // example, an 80 by 226 image drawn into a top area 40 wide and 113 high
                        // scales by 0.5 both ways. Scaling comes before translation so the offset
                        // itself is not scaled.
                        int canvasHeight = (int) (bounds.height() * 0.56521);

                        if (bitmapWidth != canvasWidth || bitmapHeight != canvasHeight) {
                            float xScale = (float) canvasWidth / bitmapWidth;
                            float yScale = (float) canvasHeight / bitmapHeight;
                            transform.reset();
                            transform.postScale(xScale, yScale);
                            transform.postTranslate(left, top);

                            canvas.drawBitmap(topBitmap, transform, bitmapPaint);
                        } else {
                            canvas.drawBitmap(topBitmap, left, top, bitmapPaint);
                        }
                    }

                    { /* Bottom Bitmap */
                        int bitmapWidth = bottomBitmap.getWidth();
                        int bitmapHeight = bottomBitmap.getHeight();
                        int canvasWidth = bounds.width();
                        // The overlay fills the rest of the height and is placed directly under
                        // the top area.
                        int canvasHeight = bounds.height() - (int) (bounds.height() * 0.56521);

                        if (bitmapWidth != canvasWidth || bitmapHeight != canvasHeight) {
                            float xScale = (float) canvasWidth / bitmapWidth;
                            float yScale = (float) canvasHeight / bitmapHeight;
                            transform.reset();
                            transform.postScale(xScale, yScale);
                            transform.postTranslate(left, top + (int) (bounds.height() * 0.56521));

                            canvas.drawBitmap(bottomBitmap, transform, bitmapPaint);
                        } else {
                            canvas.drawBitmap(bottomBitmap, left, top + (int) (bounds.height() * 0.56521), bitmapPaint);
                        }
                    }
                } else {
                    // Without a split cache, the top bitmap is drawn unscaled at the key's
                    // top-left corner.
                    canvas.drawBitmap(topBitmap, left, top, bitmapPaint);
                }
            }

        } catch (Exception e) {
            // Bitmap drawing failures are logged; highlights are still drawn below
            Log.w("KeyPainter", "Failed to draw key bitmaps", e);
        }

        this.drawHighlights(this.bounds, canvas);
    }

    @Override
    protected void drawHighlights(Rect bounds, Canvas canvas) {
        if (this.dotVisible) {
            // The dot's centre sits a third of the white-key height above the key bottom; for
            // example, a bottom of 200 with a white height of 210 gives 130. The radius is a
            // quarter of the key width. On a raised key, the added 1% is truncated to an int by
            // the compound assignment.
            int height = getBounds().bottom - getWhiteBounds().height() / 3;

            if (this.raised) {
                height += getBounds().height() * 0.01f;
            }

            float radius = getBounds().width() / 4.0f;
            canvas.drawCircle(getBounds().centerX(), height, radius, highlightPaint);
        }

        // The highlight fill uses the light paint on white keys and the dark paint on black keys,
        // and both fill only the key outline built in prepare.
        if (isActive() || this.highlighted) {

            /* Clip any highlights */

            if (this.highlighted && !black && lightFillPaint != null) {
                canvas.drawPath(clipPath, lightFillPaint);
            } else if (this.highlighted && black) {
                if (darkFillPaint != null) {
                    canvas.drawPath(clipPath, darkFillPaint);
                }
            }

            // The press overlay is drawn last, so an active key shows its gradient over any
            // highlight fill.
            if (isActive()) {
                canvas.drawPath(clipPath, (this.black) ? secondaryPaint : primaryPaint);
            }
        }
    }
}
