/*
 * Holds one song's data: an id, an optional composer and composer sort key, a difficulty and a raw
 * resource id. Its equals, hashCode and toString are value-based and cover all five fields.
 */
package obnotix.android.shared.minipiano.songs.dialog.category;

import kotlin.jvm.internal.Intrinsics;

public final class SongEntry {
    public final int getId() {
        return this.id;
    }
    
    public final Integer getComposer() {
        return this.composer;
    }
    
    public final Integer getComposerSortName() {
        return this.composerSortName;
    }
    
    public final int getDifficulty() {
        return this.difficulty;
    }
    
    public final int getRawId() {
        return this.rawId;
    }
    
    /**
     * Composer and composerSortName accept null, as the Japanese and Various lists pass. No
     * argument is checked.
     */
    public SongEntry(int id,
                     Integer composer, Integer composerSortName, int difficulty, int rawId) {
        this.id = id;
        this.composer = composer;
        this.composerSortName = composerSortName;
        this.difficulty = difficulty;
        this.rawId = rawId;
    }
    
    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SongEntry)) return false;
        SongEntry entry = (SongEntry) other;
        if (this.id != entry.id) return false;
        // areEqual treats two nulls as equal and a null against a value as unequal, so entries
        // without a composer still compare correctly.
        if (!Intrinsics.areEqual(this.composer, entry.composer)) return false;
        if (!Intrinsics.areEqual(this.composerSortName, entry.composerSortName)) return false;
        if (this.difficulty != entry.difficulty) return false;
        return this.rawId == entry.rawId;
    }
    
    @Override
    public final int hashCode() {
        // Uses a fold with multiplier 31, where a null counts as 0. For id 1, no composer or sort
        // key, difficulty 2 and rawId 3, the result is 1*31^4 + 2*31 + 3 = 923586. Real resource
        // ids are large, so the products wrap around int silently; equal entries still get equal
        // hashes.
        int result = Integer.hashCode(this.id);
        result = result * 31 + (this.composer == null ? 0 : this.composer.hashCode());
        result = result * 31 + (this.composerSortName == null ? 0 : this.composerSortName.hashCode());
        result = result * 31 + Integer.hashCode(this.difficulty);
        result = result * 31 + Integer.hashCode(this.rawId);
        return result;
    }
    
    @Override
    public final String toString() {
        return "JSONSong(id=" + this.id + ", composer=" + this.composer + ", composerSortName=" + this.composerSortName + ", difficulty=" + this.difficulty + ", rawId=" + this.rawId + ")";
    }

    private int id;

    private Integer composer;

    private Integer composerSortName;

    private int difficulty;

    private int rawId;

}
