package obnotix.android.shared.minipiano.songs.dialog;

import obnotix.android.shared.minipiano.songs.Song;

/**
 * A song row of the list. Its key and id are the song's resource entry name, its title the
 * localized title.
 */
public final class SongItem extends SongListEntry {
    private final Song song;

    public SongItem(Song song) {
        this.song = song;
    }

    public final Song getSong() {
        return this.song;
    }

    public final String getKey() {
        return this.song.getResourceName();
    }

    public final String getId() {
        return getKey();
    }

    @Override
    public final String getTitle() {
        return this.song.getLocalizedTitle();
    }
}
