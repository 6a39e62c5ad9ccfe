package obnotix.android.shared.minipiano.songs.dialog;

/**
 * An entry of the song list, a section or a song, known by its title.
 */
public abstract class SongListEntry {
    public abstract String getTitle();
}
