/*
 * Builds the classical song category once, when the class is first initialized, and hands that one
 * SongCategory to every caller of getCategory. The static initializer wraps an array of SongEntry
 * values in a list with Kotlin's listOf and pairs it with SongGenre.Classical. Nothing here sorts
 * the list, so it keeps the order written. Each entry supplies an id, a composer, a composer sort
 * key, a difficulty and a raw resource. Unlike the other categories, every entry here fills in
 * both composer fields.
 */
package obnotix.android.shared.minipiano.songs.dialog.category;

import kotlin.collections.CollectionsKt;

import obnotix.android.shared.minipiano.R;

public final class ClassicalSongs {
    /**
     * Returns the instance built in the static block. The JVM finishes class initialization before
     * this body can run, so the result is never null and is the same object on every call.
     */
    public static final SongCategory getCategory() {
        return category;
    }
    
    /**
     * Set exactly once, in the static initializer below. Because it is static final it cannot be
     * reassigned, so every lookup shares one category and one song list.
     */
    private static final SongCategory category;

    static {
        // The arguments are, in order: id, composer, composer sort key, difficulty and raw
        // resource. For example, the second entry gives composer eD, sort key eE, difficulty 2 and
        // raw aQ. The first entry passes hJ without Integer.valueOf, but autoboxing yields the
        // same Integer, so both forms are equivalent. Each composer id always appears with the
        // same sort id, such as eD with eE and dt with du. Difficulties here are 1, 2 or 3.
        // Kotlin's listOf over an array gives a fixed-size list rather than an ArrayList, so
        // calling add on it at run time throws UnsupportedOperationException.
        category = new SongCategory(SongGenre.Classical, CollectionsKt.listOf(new SongEntry[]{
                new SongEntry(R.string.bx, R.string.hJ, R.string.hK, 3, R.raw.aP),
                new SongEntry(R.string.by, Integer.valueOf(R.string.eD), R.string.eE, 2, R.raw.aQ),
                new SongEntry(R.string.bz, Integer.valueOf(R.string.eD), R.string.eE, 3, R.raw.aR),
                new SongEntry(R.string.bA, Integer.valueOf(R.string.dt), R.string.du, 3, R.raw.aS),
                new SongEntry(R.string.bB, Integer.valueOf(R.string.dt), R.string.du, 3, R.raw.aT),
                new SongEntry(R.string.bC, Integer.valueOf(R.string.eY), R.string.eZ, 3, R.raw.aU),
                new SongEntry(R.string.bD, Integer.valueOf(R.string.hJ), R.string.hK, 3, R.raw.aV),
                new SongEntry(R.string.bE, Integer.valueOf(R.string.hJ), R.string.hK, 3, R.raw.aW),
                new SongEntry(R.string.bF, Integer.valueOf(R.string.fy), R.string.fz, 3, R.raw.aX),
                new SongEntry(R.string.bG, Integer.valueOf(R.string.dt), R.string.du, 2, R.raw.aY),
                new SongEntry(R.string.bH, Integer.valueOf(R.string.bo), R.string.bp, 2, R.raw.aZ),
                new SongEntry(R.string.bI, Integer.valueOf(R.string.bo), R.string.bp, 3, R.raw.ba),
                new SongEntry(R.string.bJ, Integer.valueOf(R.string.dt), R.string.du, 2, R.raw.bb),
                new SongEntry(R.string.bK, Integer.valueOf(R.string.gr), R.string.gs, 1, R.raw.bc),
                new SongEntry(R.string.bL, Integer.valueOf(R.string.dt), R.string.du, 2, R.raw.bd),
                new SongEntry(R.string.bM, Integer.valueOf(R.string.gJ), R.string.gK, 2, R.raw.be),
                new SongEntry(R.string.bN, Integer.valueOf(R.string.dt), R.string.du, 3, R.raw.bf),
                new SongEntry(R.string.bO, Integer.valueOf(R.string.cm), R.string.cn, 2, R.raw.bg),
                new SongEntry(R.string.bP, Integer.valueOf(R.string.gr), R.string.gs, 2, R.raw.bh),
                new SongEntry(R.string.bQ, Integer.valueOf(R.string.dt), R.string.du, 3, R.raw.bi),
                new SongEntry(R.string.dx, Integer.valueOf(R.string.eY), R.string.eZ, 2, R.raw.bH),
                new SongEntry(R.string.bS, Integer.valueOf(R.string.eD), R.string.eE, 2, R.raw.bk),
                new SongEntry(R.string.bT, Integer.valueOf(R.string.eD), R.string.eE, 3, R.raw.bl),
                new SongEntry(R.string.bU, Integer.valueOf(R.string.eD), R.string.eE, 2, R.raw.bm),
                new SongEntry(R.string.bV, Integer.valueOf(R.string.eD), R.string.eE, 3, R.raw.bn),
                new SongEntry(R.string.bW, Integer.valueOf(R.string.dt), R.string.du, 3, R.raw.bo),
                new SongEntry(R.string.bX, Integer.valueOf(R.string.dt), R.string.du, 3, R.raw.bp),
                new SongEntry(R.string.bY, Integer.valueOf(R.string.dt), R.string.du, 3, R.raw.bq),
                new SongEntry(R.string.bZ, Integer.valueOf(R.string.fy), R.string.fz, 3, R.raw.br),
                new SongEntry(R.string.ca, Integer.valueOf(R.string.fd), R.string.fe, 2, R.raw.bs),
                new SongEntry(R.string.bR, Integer.valueOf(R.string.eF), R.string.eG, 2, R.raw.bj),
                new SongEntry(R.string.cc, Integer.valueOf(R.string.eD), R.string.eE, 2, R.raw.bu),
                new SongEntry(R.string.cd, Integer.valueOf(R.string.eY), R.string.eZ, 3, R.raw.bv),
                new SongEntry(R.string.ce, Integer.valueOf(R.string.eY), R.string.eZ, 2, R.raw.bw),
                new SongEntry(R.string.cf, Integer.valueOf(R.string.eY), R.string.eZ, 1, R.raw.bx),
                new SongEntry(R.string.cg, Integer.valueOf(R.string.dt), R.string.du, 2, R.raw.by),
                new SongEntry(R.string.ch, Integer.valueOf(R.string.cm), R.string.cn, 2, R.raw.bz),
                new SongEntry(R.string.ci, Integer.valueOf(R.string.hJ), R.string.hK, 1, R.raw.bA),
                new SongEntry(R.string.cj, Integer.valueOf(R.string.hJ), R.string.hK, 3, R.raw.bB),
                new SongEntry(R.string.ck, Integer.valueOf(R.string.hJ), R.string.hK, 2, R.raw.bC),
                new SongEntry(R.string.cb, Integer.valueOf(R.string.hJ), R.string.hK, 2, R.raw.bt),
                new SongEntry(R.string.w, Integer.valueOf(R.string.dr), R.string.ds, 2, R.raw.d),
                new SongEntry(R.string.y, Integer.valueOf(R.string.fR), R.string.fS, 2, R.raw.f),
                new SongEntry(R.string.z, Integer.valueOf(R.string.eH), R.string.eI, 3, R.raw.g),
                new SongEntry(R.string.A, Integer.valueOf(R.string.j), R.string.k, 3, R.raw.h),
                new SongEntry(R.string.B, Integer.valueOf(R.string.j), R.string.k, 3, R.raw.i)
        }));
    }
}
