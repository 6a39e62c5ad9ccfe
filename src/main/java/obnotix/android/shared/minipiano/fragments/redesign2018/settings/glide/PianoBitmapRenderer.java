/*
 * Draws static preview images of the piano screens. Keyboard strips are rendered offscreen and
 * composited into one ARGB_8888 frame per ViewMode. renderBitmap chooses the layout for each mode.
 * Each strip comes from renderPianoStrip, which builds a KeyboardLayout through createPianoView
 * and draws it into a bitmap of its own. Strips are copied onto the frame and recycled, and chosen
 * bands are then dimmed with translucent black. The key style follows the AppPreferences
 * legacy-design flag, fetched through Koin once per instance.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Size;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

import com.leff_shadowed.midi.MidiFile;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;
import org.koin.mp.KoinPlatformTools;

import obnotix.android.shared.minipiano.PianoKeyRanges;
import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.fragments.PianoFragmentActivity;
import obnotix.android.shared.minipiano.preferences.AppPreferences;
import obnotix.android.shared.minipiano.songs.SongRenderer;
import obnotix.android.shared.visualpiano.HandSide;
import obnotix.android.shared.visualpiano.KeyboardLayout;
import obnotix.android.shared.visualpiano.abstracts.RegionFactory;
import obnotix.android.shared.visualpiano.implementations.BasePianoRenderer;
import obnotix.android.shared.visualpiano.implementations.PianoInstances;
import obnotix.apollo.base.Note;
import kotlin.jvm.functions.Function0;

/**
 * Renders preview bitmaps of the piano view modes.
 */
public final class PianoBitmapRenderer implements KoinComponent {
    /**
     * Resolved from the Koin root scope on first access, so constructing a renderer does not touch
     * Koin. It is read in createPianoView.
     */
    private final Lazy preferencesLazy;

    public PianoBitmapRenderer() {
        final KoinComponent component = this;
        this.preferencesLazy = LazyKt.lazy(KoinPlatformTools.INSTANCE.defaultLazyMode(), (Function0) new PreferencesProvider(component));
    }

    @Override
    public final Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    public final Bitmap renderBitmap(
        final Context context,
        final PianoFragmentActivity.ViewMode mode,
        final Size size
    ) {
        Intrinsics.checkNotNullParameter(context, "");
        Intrinsics.checkNotNullParameter(mode, "");
        Intrinsics.checkNotNullParameter(size, "");
        // Every vertical offset below is a fraction of outputH. The worked numbers assume an 800 x
        // 320 output, the size PianoModelLoader picks at density 2.0 with no width hint.
        final int outputW = size.getWidth();
        final int outputH = size.getHeight();
        switch (mode) {
            case FakeScroll: {
                // No preview is drawn for this mode. PianoBitmapFetcher turns this null into a
                // load failure.
                return null;
            }
            case Dual: {
                final Note lowestDual = Note.parse("C4");
                Intrinsics.checkNotNullExpressionValue(lowestDual, "");
                final Note highestDual = Note.parse("E6");
                Intrinsics.checkNotNullExpressionValue(highestDual, "");
                final float f = outputH;
                // Main keyboard covering C4 to E6, at 42.5% of the height: (int)(320 * 0.425) =
                // 136 px.
                final Bitmap topDual = this.renderPianoStrip(context, lowestDual, highestDual, outputW, (int)(f * 0.425f), false, HandSide.None);
                final Note lowestDual2 = PianoKeyRanges.lowestNote;
                Intrinsics.checkNotNullExpressionValue(lowestDual2, "");
                final Note highestDual2 = PianoKeyRanges.highestNote;
                Intrinsics.checkNotNullExpressionValue(highestDual2, "");
                // Full-range secondary strip at 5.5% of the height: (int)(320 * 0.055) = 17 px,
                // truncated from 17.6.
                final Bitmap bottomDual = this.renderPianoStrip(context, lowestDual2, highestDual2, outputW, (int)(f * 0.055f), true, HandSide.None);
                final Bitmap frameDual = Bitmap.createBitmap(outputW, outputH, Bitmap.Config.ARGB_8888);
                Intrinsics.checkNotNullExpressionValue(frameDual, "");
                final Canvas frameCanvasDual = new Canvas(frameDual);
                // The frame holds two identical halves. The keyboard is drawn at y 0 and y 160,
                // and the thin strip at y 137.6 and y 297.6, so each strip sits just below its
                // keyboard.
                frameCanvasDual.drawBitmap(topDual, 0.0f, 0.0f, (Paint)null);
                frameCanvasDual.drawBitmap(bottomDual, 0.0f, f * 0.43f, (Paint)null);
                frameCanvasDual.drawBitmap(topDual, 0.0f, f * 0.5f, (Paint)null);
                frameCanvasDual.drawBitmap(bottomDual, 0.0f, f * 0.93f, (Paint)null);
                // Recycle only after every draw: the pixels now live in frameDual, and drawing a
                // recycled bitmap throws.
                topDual.recycle();
                bottomDual.recycle();
                final Paint blackPaintDual = new Paint();
                // Alpha 100 of 255 darkens by about 39%. The bars cover y 137.6–160 and y
                // 297.6–320, which is each 17 px strip plus the 5.4 px gap before the next
                // section.
                blackPaintDual.setColor(Color.argb(100, 0, 0, 0));
                frameCanvasDual.drawRect(0.0f, f * 0.43f, (float)outputW, f * 0.5f, (Paint)blackPaintDual);
                frameCanvasDual.drawRect(0.0f, f * 0.93f, (float)outputW, f * 1.0f, (Paint)blackPaintDual);
                return frameDual;
            }
            case Dual2Players: {
                final Note lowestDual3 = Note.parse("C4");
                Intrinsics.checkNotNullExpressionValue(lowestDual3, "");
                final Note highestDual3 = Note.parse("E6");
                Intrinsics.checkNotNullExpressionValue(highestDual3, "");
                final float f2 = outputH;
                // Same ranges and sizes as Dual. The upper player's half is built from copies
                // rotated 180 degrees.
                final Bitmap topDualFlipped = this.renderPianoStrip(context, lowestDual3, highestDual3, outputW, (int)(f2 * 0.425f), false, HandSide.None);
                final Note lowestDual4 = PianoKeyRanges.lowestNote;
                Intrinsics.checkNotNullExpressionValue(lowestDual4, "");
                final Note highestDual4 = PianoKeyRanges.highestNote;
                Intrinsics.checkNotNullExpressionValue(highestDual4, "");
                final Bitmap bottomDualFlipped = this.renderPianoStrip(context, lowestDual4, highestDual4, outputW, (int)(f2 * 0.055f), true, HandSide.None);
                final Bitmap topDualBR = rotate180(topDualFlipped);
                final Bitmap bottomDualBR = rotate180(bottomDualFlipped);
                final Bitmap frameDual2 = Bitmap.createBitmap(outputW, outputH, Bitmap.Config.ARGB_8888);
                Intrinsics.checkNotNullExpressionValue(frameDual2, "");
                final Canvas frameCanvasDual2 = new Canvas(frameDual2);
                // The upper half mirrors the lower. The rotated strip is at y 0 (17 px tall) and
                // the rotated keyboard runs from y 22.4 to 158.4. Below them, the upright keyboard
                // starts at y 160 and the upright strip at y 297.6.
                frameCanvasDual2.drawBitmap(bottomDualBR, 0.0f, 0.0f, (Paint)null);
                frameCanvasDual2.drawBitmap(topDualBR, 0.0f, f2 * 0.07f, (Paint)null);
                frameCanvasDual2.drawBitmap(topDualFlipped, 0.0f, f2 * 0.5f, (Paint)null);
                frameCanvasDual2.drawBitmap(bottomDualFlipped, 0.0f, f2 * 0.93f, (Paint)null);
                // Four separate bitmaps were drawn; each is recycled only after the last draw that
                // reads it.
                topDualFlipped.recycle();
                topDualBR.recycle();
                bottomDualFlipped.recycle();
                bottomDualBR.recycle();
                final Paint blackPaintDual2 = new Paint();
                blackPaintDual2.setColor(Color.argb(100, 0, 0, 0));
                // The dim bars cover the rotated strip band at the top (0 to 22.4) and the upright
                // strip band at the bottom (297.6 to 320).
                frameCanvasDual2.drawRect(0.0f, 0.0f, (float)outputW, f2 * 0.07f, (Paint)blackPaintDual2);
                frameCanvasDual2.drawRect(0.0f, f2 * 0.93f, (float)outputW, f2 * 1.0f, (Paint)blackPaintDual2);
                return frameDual2;
            }
            case MultiAutoScroll: {
                final Note lowestScrollPiano = Note.parse("C4");
                Intrinsics.checkNotNullExpressionValue(lowestScrollPiano, "");
                final Note highestScrollPiano = Note.parse("E5");
                Intrinsics.checkNotNullExpressionValue(highestScrollPiano, "");
                // A single C4 to E5 keyboard fills the whole output with no overlays. The strip
                // bitmap itself is returned, so nothing is recycled here.
                return this.renderPianoStrip(context, lowestScrollPiano, highestScrollPiano, outputW, outputH, false, HandSide.None);
            }
            case MultiScrollbarPiano: {
                final Note lowestScrollPiano2 = Note.parse("C4");
                Intrinsics.checkNotNullExpressionValue(lowestScrollPiano2, "");
                final Note highestScrollPiano2 = Note.parse("E5");
                Intrinsics.checkNotNullExpressionValue(highestScrollPiano2, "");
                final float f3 = outputH;
                // The C4 to E5 keyboard takes 85% from the top (272 px). The full-range strip
                // below it is (int)(320 * 0.14) = 44 px tall, uses the secondary key set and
                // highlights both hands.
                final Bitmap topMultiScrollbarBar = this.renderPianoStrip(context, lowestScrollPiano2, highestScrollPiano2, outputW, (int)(f3 * 0.85f), false, HandSide.None);
                final Note lowestScrollPiano3 = PianoKeyRanges.lowestNote;
                Intrinsics.checkNotNullExpressionValue(lowestScrollPiano3, "");
                final Note highestScrollPiano3 = PianoKeyRanges.highestNote;
                Intrinsics.checkNotNullExpressionValue(highestScrollPiano3, "");
                final Bitmap bottomMultiScrollbarBar = this.renderPianoStrip(context, lowestScrollPiano3, highestScrollPiano3, outputW, (int)(f3 * 0.14f), true, HandSide.Both);
                final Bitmap frameMultiScrollbarBar = Bitmap.createBitmap(outputW, outputH, Bitmap.Config.ARGB_8888);
                Intrinsics.checkNotNullExpressionValue(frameMultiScrollbarBar, "");
                final Canvas frameCanvasMultiScrollbarBar = new Canvas(frameMultiScrollbarBar);
                frameCanvasMultiScrollbarBar.drawBitmap(topMultiScrollbarBar, 0.0f, 0.0f, (Paint)(new Paint()));
                // The strip starts at 0.86 * 320 = 275.2, which leaves a 3.2 px gap under the
                // keyboard. The dim bar then covers from 275.2 to the bottom.
                frameCanvasMultiScrollbarBar.drawBitmap(bottomMultiScrollbarBar, 0.0f, f3 * 0.86f, (Paint)(new Paint()));
                topMultiScrollbarBar.recycle();
                bottomMultiScrollbarBar.recycle();
                final Paint blackPaintMultiScrollbarBar = new Paint();
                blackPaintMultiScrollbarBar.setColor(Color.argb(100, 0, 0, 0));
                frameCanvasMultiScrollbarBar.drawRect(0.0f, f3 * 0.86f, (float)outputW, f3 * 1.0f, (Paint)blackPaintMultiScrollbarBar);
                return frameMultiScrollbarBar;
            }
            case MultiScrollbarPianoTop: {
                final Note lowestScrollPiano4 = Note.parse("C4");
                Intrinsics.checkNotNullExpressionValue(lowestScrollPiano4, "");
                final Note highestScrollPiano4 = Note.parse("E5");
                Intrinsics.checkNotNullExpressionValue(highestScrollPiano4, "");
                final float f4 = outputH;
                // Same ranges and sizes as MultiScrollbarPiano, with the order swapped: the strip
                // goes on top and the keyboard below.
                final Bitmap topTop = this.renderPianoStrip(context, lowestScrollPiano4, highestScrollPiano4, outputW, (int)(f4 * 0.85f), false, HandSide.None);
                final Note lowestScrollPiano5 = PianoKeyRanges.lowestNote;
                Intrinsics.checkNotNullExpressionValue(lowestScrollPiano5, "");
                final Note highestScrollPiano5 = PianoKeyRanges.highestNote;
                Intrinsics.checkNotNullExpressionValue(highestScrollPiano5, "");
                final Bitmap bottomTop = this.renderPianoStrip(context, lowestScrollPiano5, highestScrollPiano5, outputW, (int)(f4 * 0.14f), true, HandSide.Both);
                final Bitmap frameTop = Bitmap.createBitmap(outputW, outputH, Bitmap.Config.ARGB_8888);
                Intrinsics.checkNotNullExpressionValue(frameTop, "");
                final Canvas frameCanvasTop = new Canvas(frameTop);
                frameCanvasTop.drawBitmap(bottomTop, 0.0f, 0.0f, (Paint)(new Paint()));
                // The keyboard starts at 0.15 * 320 = 48 and its 272 px reach the bottom edge. The
                // dim bar covers 0 to 44.8, which is the 44 px strip plus a sliver under it.
                frameCanvasTop.drawBitmap(topTop, 0.0f, f4 * 0.15f, (Paint)(new Paint()));
                bottomTop.recycle();
                topTop.recycle();
                final Paint blackPaintTop = new Paint();
                blackPaintTop.setColor(Color.argb(100, 0, 0, 0));
                frameCanvasTop.drawRect(0.0f, 0.0f, (float)outputW, f4 * 0.14f, (Paint)blackPaintTop);
                return frameTop;
            }
            case SingleOctave: {
                final Note lowestOctave = Note.parse("C4");
                Intrinsics.checkNotNullExpressionValue(lowestOctave, "");
                final Note highestOctave = Note.parse("C5");
                Intrinsics.checkNotNullExpressionValue(highestOctave, "");
                // Only C4 to C5, with right-hand highlighting. The bitmap is 80% of the requested
                // width (640 px for 800) at full height, and it is returned at that narrower size.
                return this.renderPianoStrip(context, lowestOctave, highestOctave, (int)(outputW * 0.8f), outputH, false, HandSide.Right);
            }
            case Songs: {
                final Note lowestSongPiano = Note.parse("C4");
                Intrinsics.checkNotNullExpressionValue(lowestSongPiano, "");
                final Note highestSongPiano = Note.parse("E6");
                Intrinsics.checkNotNullExpressionValue(highestSongPiano, "");
                final float f5 = outputH;
                // In this mode the upper half stays transparent for the song notes. The 136 px
                // keyboard is drawn at y 160, and the 17 px full-range strip, highlighting both
                // hands, at y 297.6.
                final Bitmap topSongPiano = this.renderPianoStrip(context, lowestSongPiano, highestSongPiano, outputW, (int)(f5 * 0.425f), false, HandSide.None);
                final Note lowestDualPiano = PianoKeyRanges.lowestNote;
                Intrinsics.checkNotNullExpressionValue(lowestDualPiano, "");
                final Note highestDualPiano = PianoKeyRanges.highestNote;
                Intrinsics.checkNotNullExpressionValue(highestDualPiano, "");
                final Bitmap bottomSongPiano = this.renderPianoStrip(context, lowestDualPiano, highestDualPiano, outputW, (int)(f5 * 0.055f), true, HandSide.Both);
                final Bitmap frameSongPiano = Bitmap.createBitmap(outputW, outputH, Bitmap.Config.ARGB_8888);
                Intrinsics.checkNotNullExpressionValue(frameSongPiano, "");
                final Canvas frameCanvasSongPiano = new Canvas(frameSongPiano);
                frameCanvasSongPiano.drawBitmap(topSongPiano, 0.0f, f5 * 0.5f, (Paint)null);
                frameCanvasSongPiano.drawBitmap(bottomSongPiano, 0.0f, f5 * 0.93f, (Paint)null);
                topSongPiano.recycle();
                bottomSongPiano.recycle();
                final Paint blackPaintSongPiano = new Paint();
                blackPaintSongPiano.setColor(Color.argb(100, 0, 0, 0));
                // Only the bottom strip band is dimmed here, unlike Dual, because nothing is drawn
                // in the top half apart from the notes.
                frameCanvasSongPiano.drawRect(0.0f, f5 * 0.93f, (float)outputW, f5 * 1.0f, (Paint)blackPaintSongPiano);
                // Draw the notes.
                {
                    // The song renderer is set up offline with half the output height (160 px) and
                    // the full width. It is then given the bundled preview song, parsed as MIDI
                    // from raw resources.
                    final SongRenderer renderer = new SongRenderer(context, null);
                    renderer.setupOffline((int)(f5 * 0.5f), outputW);
                    final MidiFile mf = new MidiFile(context.getResources().openRawResource(R.raw.preview_song));
                    renderer.setSong(mf);
                    final Note lowestSongPianoView = Note.parse("C4");
                    Intrinsics.checkNotNullExpressionValue(lowestSongPianoView, "");
                    final Note highestSongPianoView = Note.parse("E6");
                    Intrinsics.checkNotNullExpressionValue(highestSongPianoView, "");

                    // Song notes are drawn against a layout matching the upper piano.
                    final KeyboardLayout regionSongPiano = this.createPianoView(context, lowestSongPianoView, highestSongPianoView, outputW, (int)(f5 * 0.425f), false, HandSide.None);
                    // Notes are painted onto the same frame canvas. A second layout is built
                    // because renderPianoStrip returns only its bitmap and not the KeyboardLayout
                    // it used.
                    renderer.drawNotes(frameCanvasSongPiano, regionSongPiano);
                }
                return frameSongPiano;
            }
            // Thrown for any ViewMode constant that has no case above, so a new mode needs its own
            // branch here.
            default: throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Returns a new bitmap turned upside down, with the same width and height as the source. The
     * source is left for the caller to recycle. Filtering is off, which a 180-degree turn does not
     * need.
     */
    private static Bitmap rotate180(final Bitmap bitmap) {
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        final Matrix matrix = new Matrix();
        matrix.postRotate(180.0f);
        final Bitmap returnBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
        Intrinsics.checkNotNullExpressionValue(returnBitmap, "");
        return returnBitmap;
    }

    private Bitmap renderPianoStrip(
        final Context context,
        final Note lowest,
        final Note highest,
        final int width,
        final int height,
        final boolean secondaryKeys,
        final HandSide highlightHand
    ) {
        // Bitmap.createBitmap rejects a zero or negative size, so each side is raised to at least
        // 1 px. For example, outputH 10 gives (int)(10 * 0.055) = 0 for a thin strip, which is
        // drawn 1 px tall instead.
        final int actualHeight = (height > 0) ? height : 1;
        final int actualWidth = (width > 0) ? width : 1;
        // Render the keyboard into an offscreen bitmap.
        final Bitmap bitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
        Intrinsics.checkNotNullExpressionValue(bitmap, "");
        final Canvas canvas = new Canvas(bitmap);
        // The layout gets the clamped size so that it matches the bitmap it draws into.
        final KeyboardLayout keyboardLayout = this.createPianoView(context, lowest, highest, actualWidth, actualHeight, secondaryKeys, highlightHand);
        // Draw the keyboard onto the canvas.
        keyboardLayout.draw((Canvas)canvas, null);
        // The caller owns this bitmap. renderBitmap recycles it after compositing, except in
        // MultiAutoScroll and SingleOctave, where it is returned as is.
        return bitmap;
    }

    /**
     * Create a piano view (renderer) for the region between notes `lowest` and `highest` in size
     * `width` and `height`.
     */
    private KeyboardLayout createPianoView(
        final Context context,
        final Note lowest,
        final Note highest,
        final int width,
        final int height,
        final boolean secondaryKeys,
        final HandSide highlightHand
    ) {
        final KeyboardLayout regionPiano;
        // Create new view.
        {
            // Each call builds its own renderer. The key set and the secondary flag both follow
            // secondaryKeys. The last argument is true unless the user prefers the legacy key
            // design, which makes the first createPianoView call resolve the preferences.
            final BasePianoRenderer renderer = new BasePianoRenderer(context,
                secondaryKeys ? PianoInstances.secondaryKeys : PianoInstances.primaryKeys,
                secondaryKeys,
                !((AppPreferences)this.preferencesLazy.getValue()).getUseLegacyKeyDesign());
            renderer.initialize();

            regionPiano = new KeyboardLayout(lowest, highest, width, height, (RegionFactory)renderer, false, highlightHand);
        }
        return regionPiano;
    }
}
