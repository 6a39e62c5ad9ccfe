/*
 * Defines the fixed Christmas song category: one SongCategory of genre SongGenre.Christmas holding
 * 28 SongEntry records, built once when the class is initialised and returned by getSongs.
 */
package obnotix.android.shared.minipiano.songs.dialog.category;

import kotlin.collections.CollectionsKt;

import obnotix.android.shared.minipiano.R;

/**
 * Only a static holder, with no instance state.
 */
public final class ChristmasCatalog {

    /**
     * Each SongEntry is built from a title string resource, two optional Integer string resources,
     * an int and a raw resource. The int is 1, 2 or 3 in every entry here. Most entries pass the
     * same R.string.hs resource in both optional slots, and some pass two different resources. The
     * entry titled R.string.dJ passes null for both, so code reading these slots must handle null.
     * Each entry has its own raw resource. CollectionsKt.listOf over an array gives a fixed-size
     * list.
     */
    private static final SongCategory songs = new SongCategory(SongGenre.Christmas, CollectionsKt.listOf(new SongEntry[]{new SongEntry(R.string.i, Integer.valueOf(R.string.dM), Integer.valueOf(R.string.dN), 1, R.raw.a), new SongEntry(R.string.s, Integer.valueOf(R.string.hH), Integer.valueOf(R.string.hI), 2, R.raw.c), new SongEntry(R.string.br, Integer.valueOf(R.string.fA), Integer.valueOf(R.string.fB), 3, R.raw.aN), new SongEntry(R.string.bu, Integer.valueOf(R.string.fR), Integer.valueOf(R.string.fS), 3, R.raw.aO), new SongEntry(R.string.cs, Integer.valueOf(R.string.hs), Integer.valueOf(R.string.hs), 2, R.raw.bD), new SongEntry(R.string.cv, Integer.valueOf(R.string.fR), Integer.valueOf(R.string.fS), 3, R.raw.bE), new SongEntry(R.string.cC, Integer.valueOf(R.string.hs), Integer.valueOf(R.string.hs), 3, R.raw.bF), new SongEntry(R.string.cK, Integer.valueOf(R.string.hs), Integer.valueOf(R.string.hs), 3, R.raw.bG), new SongEntry(R.string.dA, Integer.valueOf(R.string.hs), Integer.valueOf(R.string.hs), 2, R.raw.bI), new SongEntry(R.string.dF, Integer.valueOf(R.string.dk), Integer.valueOf(R.string.dl), 2, R.raw.bK), new SongEntry(R.string.dJ, null, null, 2, R.raw.bL), new SongEntry(R.string.eB, Integer.valueOf(R.string.eD), Integer.valueOf(R.string.eE), 3, R.raw.cl), new SongEntry(R.string.eC, Integer.valueOf(R.string.dO), Integer.valueOf(R.string.dP), 2, R.raw.cm), new SongEntry(R.string.eN, Integer.valueOf(R.string.dy), Integer.valueOf(R.string.dz), 2, R.raw.cn), new SongEntry(R.string.fc, Integer.valueOf(R.string.dD), Integer.valueOf(R.string.dE), 3, R.raw.co), new SongEntry(R.string.fH, Integer.valueOf(R.string.hs), Integer.valueOf(R.string.hs), 1, R.raw.cr), new SongEntry(R.string.fI, Integer.valueOf(R.string.hs), Integer.valueOf(R.string.hs), 2, R.raw.cs), new SongEntry(R.string.fJ, Integer.valueOf(R.string.hs), Integer.valueOf(R.string.hs), 1, R.raw.ct), new SongEntry(R.string.fK, Integer.valueOf(R.string.e), Integer.valueOf(R.string.f), 2, R.raw.cu), new SongEntry(R.string.fL, Integer.valueOf(R.string.hs), Integer.valueOf(R.string.hs), 2, R.raw.cv), new SongEntry(R.string.ga, Integer.valueOf(R.string.hs), Integer.valueOf(R.string.hs), 2, R.raw.cx), new SongEntry(R.string.gP, Integer.valueOf(R.string.dp), Integer.valueOf(R.string.dq), 1, R.raw.cz), new SongEntry(R.string.hb, Integer.valueOf(R.string.eJ), Integer.valueOf(R.string.eK), 2, R.raw.cA), new SongEntry(R.string.hv, Integer.valueOf(R.string.hs), Integer.valueOf(R.string.hs), 3, R.raw.cC), new SongEntry(R.string.hy, Integer.valueOf(R.string.bk), Integer.valueOf(R.string.bl), 3, R.raw.cE), new SongEntry(R.string.hE, Integer.valueOf(R.string.eL), Integer.valueOf(R.string.eM), 3, R.raw.cG), new SongEntry(R.string.hF, Integer.valueOf(R.string.hs), Integer.valueOf(R.string.hs), 2, R.raw.cH), new SongEntry(R.string.hG, Integer.valueOf(R.string.hs), Integer.valueOf(R.string.hs), 1, R.raw.cI)}));

    /**
     * No copy is made: every call returns the one instance created at class initialisation.
     */
    public static final SongCategory getSongs() {
        return songs;
    }

}
