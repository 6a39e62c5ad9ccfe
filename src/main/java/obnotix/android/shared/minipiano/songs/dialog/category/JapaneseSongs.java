/*
 * Builds the Japanese song category in a static initializer and returns it from getCategory, the
 * same instance on every call. Entries sit in a mutable ArrayList in the order written. Any change
 * a caller makes to that list is seen by every later caller.
 */
package obnotix.android.shared.minipiano.songs.dialog.category;

import kotlin.collections.CollectionsKt;

import obnotix.android.shared.minipiano.R;

public final class JapaneseSongs {

    static {
        // Assigning the field before its declaration is legal Java, because this block only writes
        // it; this is the only assignment. No entry sets a composer sort key. The first fifteen
        // entries name a composer, with eq reused four times. The last ten leave composer null as
        // well, so code reading these entries must handle a null composer.
        category = new SongCategory(
                SongGenre.Japanese,
                CollectionsKt.arrayListOf(new SongEntry[]{
                        new SongEntry(R.string.dQ, R.string.eg, null, 1, R.raw.bM),

                        new SongEntry(R.string.dR, R.string.ek, null, 1, R.raw.bN),

                        new SongEntry(R.string.dS, R.string.el, null, 2, R.raw.bO),

                        new SongEntry(R.string.dT, R.string.em, null, 2, R.raw.bP),

                        new SongEntry(R.string.dU, R.string.en, null, 2, R.raw.bQ),

                        new SongEntry(R.string.dV, R.string.eo, null, 1, R.raw.bR),

                        new SongEntry(R.string.dW, R.string.ep, null, 2, R.raw.bS),

                        new SongEntry(R.string.dX, R.string.eq, null, 2, R.raw.bT),

                        new SongEntry(R.string.dY, R.string.eq, null, 2, R.raw.bU),

                        new SongEntry(R.string.dZ, R.string.er, null, 1, R.raw.bV),

                        new SongEntry(R.string.ea, R.string.eq, null, 2, R.raw.bW),

                        new SongEntry(R.string.eb, R.string.eh, null, 2, R.raw.bX),

                        new SongEntry(R.string.ec, R.string.ei, null, 1, R.raw.bY),

                        new SongEntry(R.string.ed, R.string.ej, null, 1, R.raw.bZ),

                        new SongEntry(R.string.ee, R.string.eq, null, 1, R.raw.ca),

                        new SongEntry(R.string.ef, null, null, 3, R.raw.cb),

                        new SongEntry(R.string.es, null, null, 3, R.raw.cc),

                        new SongEntry(R.string.et, null, null, 3, R.raw.cd),

                        new SongEntry(R.string.eu, null, null, 1, R.raw.ce),

                        new SongEntry(R.string.ev, null, null, 2, R.raw.cf),

                        new SongEntry(R.string.ew, null, null, 2, R.raw.cg),

                        new SongEntry(R.string.ex, null, null, 2, R.raw.ch),

                        new SongEntry(R.string.ey, null, null, 2, R.raw.ci),

                        new SongEntry(R.string.ez, null, null, 3, R.raw.cj),

                        new SongEntry(R.string.eA, null, null, 3, R.raw.ck)
                })
        );
    }

    /**
     * Returns the category built in the static block; class initialization completes before this
     * runs, so it is never null.
     */
    public static final SongCategory getCategory() {
        return category;
    }


    private static final SongCategory category;

}
