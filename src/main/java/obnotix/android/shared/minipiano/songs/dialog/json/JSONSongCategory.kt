/*
 * Pairs a SongCategoryName id with its list of songs; both references are fixed once constructed.
 */
package obnotix.android.shared.minipiano.songs.dialog.json

data class JSONSongCategory(
    val id: SongCategoryName,
    val songs: List<JSONSong>
)
