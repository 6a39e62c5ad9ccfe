/*
 * Holds one song's id, composer, composer sort name and integer difficulty, all reassignable after
 * construction.
 */
package obnotix.android.shared.minipiano.songs.dialog.json

data class JSONSong(
    var id: String,
    var composer: String,
    var composerSortName: String,
    var difficulty: Int
)
