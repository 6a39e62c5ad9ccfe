/*
 * Resolves the image resource for a piano key in a static method that both the key painter and
 * outside callers can use. Each result is one of two numeric ids, chosen by the compactIcons flag.
 * The flag is read from a DarkModeResolver fetched from Koin, once when the class loads and again
 * at the start of every resolveKeyImage call. getKeyDrawableId and getOverlayDrawableId pass the
 * inherited KeyLabelPainter state into resolveKeyImage and getFallbackKeyImage.
 */
package obnotix.android.shared.visualpiano.implementations;

import android.content.Context;

import org.koin.java.KoinJavaComponent;

import obnotix.android.shared.DarkModeResolver;
import obnotix.android.shared.visualpiano.R;
import obnotix.android.shared.visualpiano.abstracts.PaintSource;
import obnotix.android.shared.visualpiano.implementations.views.KeyViews;
import obnotix.apollo.base.Letter;
import obnotix.apollo.base.Note;

/**
 * KeyImageResolver determines the key image for the specified key.
 *
 * Each image has two variants; which one is used depends on compactIcons.
 */

public final class KeyImageResolver extends KeyLabelPainter {
    public KeyImageResolver(final Context context,
                            final Note note,
                            final PaintSource paintSource,
                            final KeyBitmapCache cache,
                            final KeyViews keyViews) {
        super(context, note, paintSource, cache, keyViews);
    }

    /**
     * Fetched through Koin during class initialisation, so a DarkModeResolver must be registered
     * before this class is first used. The one instance is shared by all keys.
     */
    private static DarkModeResolver settings = KoinJavaComponent.get(DarkModeResolver.class);

    /**
     * Starts from the dark-mode state at class load. Later calls overwrite it, and the value is
     * shared by every instance.
     */
    private static boolean compactIcons = settings.isDarkMode();

    // The returned values are raw drawable ids; the first of each pair is used while compactIcons is set.
    public static int resolveKeyImage (final Letter letter,
                                       final boolean isLeftKeyA,
                                       final boolean isRightKeyC,
                                       final boolean pressed) {
        // Refreshing here means a dark-mode change takes effect the next time any key is resolved,
        // without rebuilding the painters.
        compactIcons = settings.isDarkMode();

        // An A on the left edge or a C on the right edge has its own image.
        if ((isLeftKeyA && letter == Letter.A)
         || (isRightKeyC && letter == Letter.C)) {
            // Example: letter A with isLeftKeyA true and pressed false takes the released branch,
            // and compactIcons picks between its two ids. A C with only isLeftKeyA set skips this
            // block.
            if (letter == Letter.A) {
                if (pressed) { final int resId = R.drawable.ad; final int altResId = R.drawable.r;
                    return compactIcons ? 2131230928 : 2131231094; }
                else { final int resId = R.drawable.ac; final int altResId = R.drawable.q;
                    return compactIcons ? 2131230927 : 2131231093; }
            }

            if (letter == Letter.C) {
                if (pressed) { final int resId = R.drawable.af; final int altResId = R.drawable.t;
                    return compactIcons ? 2131230930 : 2131231096; }
                else { final int resId = R.drawable.ae; final int altResId = R.drawable.s;
                    return compactIcons ? 2131230929 : 2131231095; }
            }

            return -1;
        }

        // Ordinary keys reach these per-letter checks, including an A or a C whose matching edge
        // flag is not set.
        if (letter == Letter.A) {
            if (pressed) { final int resId = R.drawable.N; final int altResId = R.drawable.b;
                return compactIcons ? 2131230912 : 2131231078; }
            else { final int resId = R.drawable.M; final int altResId = R.drawable.a;
                return compactIcons ? 2131230911 : 2131231077; }
        }

        if (letter == Letter.B) {
            if (pressed) { final int resId = R.drawable.P; final int altResId = R.drawable.d;
                return compactIcons ? 2131230914 : 2131231080; }
            else { final int resId = R.drawable.O; final int altResId = R.drawable.c;
                return compactIcons ? 2131230913 : 2131231079; }
        }

        if (letter == Letter.C) {
            if (pressed) { final int resId = R.drawable.T; final int altResId = R.drawable.h;
                return compactIcons ? 2131230918 : 2131231084; }
            else { final int resId = R.drawable.S; final int altResId = R.drawable.g;
                return compactIcons ? 2131230917 : 2131231083; }
        }

        if (letter == Letter.D) {
            if (pressed) { final int resId = R.drawable.V; final int altResId = R.drawable.j;
                return compactIcons ? 2131230920 : 2131231086; }
            else { final int resId = R.drawable.U; final int altResId = R.drawable.i;
                return compactIcons ? 2131230919 : 2131231085; }
        }

        if (letter == Letter.E) {
            if (pressed) { final int resId = R.drawable.X; final int altResId = R.drawable.l;
                return compactIcons ? 2131230922 : 2131231088; }
            else { final int resId = R.drawable.W; final int altResId = R.drawable.k;
                return compactIcons ? 2131230921 : 2131231087; }
        }

        if (letter == Letter.F) {
            if (pressed) { final int resId = R.drawable.Z; final int altResId = R.drawable.n;
                return compactIcons ? 2131230924 : 2131231090; }
            else { final int resId = R.drawable.Y; final int altResId = R.drawable.m;
                return compactIcons ? 2131230923 : 2131231089; }
        }

        if (letter == Letter.G) {
            if (pressed) { final int resId = R.drawable.ab; final int altResId = R.drawable.p;
                return compactIcons ? 2131230926 : 2131231092; }
            else { final int resId = R.drawable.aa; final int altResId = R.drawable.o;
                return compactIcons ? 2131230925 : 2131231091; }
        }

        // Returns -1 when the letter is none of A to G, and callers receive that value unchanged.
        return -1;
    }

    @Override
    protected final int getKeyDrawableId ()
    {
        // noDrawable short-circuits to -1 without reading the note or refreshing the dark-mode
        // flag.
        if (this.noDrawable) return -1;

        // We have to figure out which letter
        // the current key contains.
        final Note indexedNote = this.getNote();
        final Letter indexedLetter = indexedNote.getPitch().getLetter();

        // leftEdge and rightEdge are passed as isLeftKeyA and isRightKeyC. resolveKeyImage checks
        // the letter itself, so an edge key of any other letter gets its ordinary image.
        return resolveKeyImage(indexedLetter, this.leftEdge, this.rightEdge, this.pressed);
    }

    /**
     * Does not refresh compactIcons, so it uses the value last set by class loading or by the most
     * recent resolveKeyImage call.
     */
    public static int getFallbackKeyImage (final boolean pressed) {
        if (pressed) { final int resId = R.drawable.R; final int altResId = R.drawable.f;
            return compactIcons ? 2131230916 : 2131231082; }
        else { final int resId = R.drawable.Q; final int altResId = R.drawable.e;
            return compactIcons ? 2131230915 : 2131231081; }
    }

    @Override
    protected final int getOverlayDrawableId ()
    {
        // The overlay depends only on the pressed flag.
        return getFallbackKeyImage(this.pressed);
    }


}
