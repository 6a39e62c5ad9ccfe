/*
 * Builds the various-songs category once in a static initializer and returns that single instance
 * from getCategory. Every entry shares composer hs, has no sort key and has a difficulty of 1 or
 * 2. The list is a mutable ArrayList kept in the order written.
 */
package obnotix.android.shared.minipiano.songs.dialog.category;

import kotlin.collections.CollectionsKt;

import obnotix.android.shared.minipiano.R;

public final class VariousSongs {
    /**
     * Assigned only in the static block, so it is never null by the time getCategory can run.
     */
    private static final SongCategory category;
    
    public static final SongCategory getCategory() {
        return category;
    }
    
    static {
        category = new SongCategory(SongGenre.Various, CollectionsKt.arrayListOf(new SongEntry[]{
                new SongEntry(R.string.q, R.string.hs, null, 1, R.raw.b),
                new SongEntry(R.string.dC, R.string.hs, null, 2, R.raw.bJ),
                new SongEntry(R.string.fu, R.string.hs, null, 1, R.raw.cq),
                new SongEntry(R.string.fN, R.string.hs, null, 2, R.raw.cw),
                new SongEntry(R.string.gt, R.string.hs, null, 2, R.raw.cy),
                new SongEntry(R.string.hd, R.string.hs, null, 2, R.raw.cB),
                new SongEntry(R.string.hw, R.string.hs, null, 1, R.raw.cD),
                new SongEntry(R.string.hz, R.string.hs, null, 1, R.raw.cF),
                
                new SongEntry(R.string.x, R.string.hs, null, 2, R.raw.e)
        }));
    }
}
