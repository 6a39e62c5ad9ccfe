/*
 * Holds a SongGenre and the list of its SongEntry values in final fields, and derives equality,
 * hashing and its text form from both.
 */
package obnotix.android.shared.minipiano.songs.dialog.category;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class SongCategory {


    public final SongGenre getGenre() {
        return this.genre;
    }
    
    public final List<SongEntry> getSongs() {
        return this.songs;
    }
    
    /**
     * Both arguments are checked up front, so a null genre or list throws here rather than later
     * in hashCode or toString. The list is stored as given, not copied, and getSongs returns that
     * same list.
     */
    public SongCategory(SongGenre genre, List<SongEntry> songs) {
        Intrinsics.checkNotNullParameter(genre, "");
        Intrinsics.checkNotNullParameter(songs, "");
        this.genre = genre;
        this.songs = songs;
    }
    
    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SongCategory)) return false;
        SongCategory category = (SongCategory) other;
        // Enum constants are singletons, so reference comparison is enough for the genre. The
        // songs then compare element by element through SongEntry.equals.
        if (this.genre != category.genre) return false;
        return Intrinsics.areEqual(this.songs, category.songs);
    }
    
    @Override
    public final int hashCode() {
        return this.genre.hashCode() * 31 + this.songs.hashCode();
    }
    
    @Override
    public final String toString() {
        return "JSONSongCategory(id=" + this.genre + ", songs=" + this.songs + ")";
    }

    private final SongGenre genre;

    private final List<SongEntry> songs;

}
