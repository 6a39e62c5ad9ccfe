/*
 * Maps a piano key's state to a drawable resource id. getKeyDrawableId picks an image from the
 * key's letter, its pressed flag and whether it sits on the left or right edge.
 * getOverlayDrawableId picks an overlay image from the pressed flag alone. Both read state held by
 * KeyPainter (noDrawable, leftEdge, rightEdge, pressed), so their result follows whatever that
 * state is when they are called.
 */
package obnotix.android.shared.visualpiano.implementations;

import android.content.Context;

import obnotix.android.shared.visualpiano.R;
import obnotix.android.shared.visualpiano.abstracts.PaintSource;
import obnotix.apollo.base.Letter;
import obnotix.apollo.base.Note;

/**
 * KeyDrawableResolver determines the key image for the specified key from R.java.
 */

public final class KeyDrawableResolver extends KeyPainter {
    public KeyDrawableResolver(final Context context,
                             final Note note,
                             final PaintSource paintSource,
                             final boolean reversePainters) {
        super(context, note, paintSource, reversePainters);
    }

    @Override
    protected final int getKeyDrawableId ()
    {
        // A key flagged with noDrawable gets -1 before its note or letter is examined.
        if (this.noDrawable) return -1;

        // We have to figure out which letter
        // the current key contains.
        final Note indexedNote = this.getNote();
        final Letter indexedLetter = indexedNote.getPitch().getLetter();

        // An A on the left edge or a C on the right edge has its own image.
        if ((this.leftEdge && indexedLetter == Letter.A)
        ||  (this.rightEdge && indexedLetter == Letter.C)) {
            // Only the edge letter itself takes this branch. For example, an A with leftEdge set
            // and pressed gives ad, while a C with only leftEdge set falls through to the ordinary
            // C images below.
            if (indexedLetter == Letter.A) {
                if (this.pressed) return R.drawable.ad;
                else return R.drawable.ac;
            }

            if (indexedLetter == Letter.C) {
                if (this.pressed) return R.drawable.af;
                else return R.drawable.ae;
            }

            return -1;
        }

        if (indexedLetter == Letter.A) {
            if (this.pressed) return R.drawable.N;
            else return R.drawable.M;
        }

        if (indexedLetter == Letter.B) {
            if (this.pressed) return R.drawable.P;
            else return R.drawable.O;
        }

        if (indexedLetter == Letter.C) {
            if (this.pressed) return R.drawable.T;
            else return R.drawable.S;
        }

        if (indexedLetter == Letter.D) {
            if (this.pressed) return R.drawable.V;
            else return R.drawable.U;
        }

        if (indexedLetter == Letter.E) {
            if (this.pressed) return R.drawable.X;
            else return R.drawable.W;
        }

        if (indexedLetter == Letter.F) {
            if (this.pressed) return R.drawable.Z;
            else return R.drawable.Y;
        }

        if (indexedLetter == Letter.G) {
            if (this.pressed) return R.drawable.ab;
            else return R.drawable.aa;
        }

        // Returns -1 when the letter is none of A to G.
        return -1;
    }

    @Override
    protected final int getOverlayDrawableId ()
    {
        // The overlay ignores the letter, the edge flags and noDrawable.
        if (this.pressed) return R.drawable.R;
        else return R.drawable.Q;
    }
}
