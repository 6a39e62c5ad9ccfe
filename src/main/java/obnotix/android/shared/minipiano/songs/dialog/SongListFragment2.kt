package obnotix.android.shared.minipiano.songs.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import obnotix.android.shared.minipiano.binding.RecyclerBinding
import obnotix.android.shared.minipiano.config.Customization
import obnotix.android.shared.minipiano.fragments.AnalyticsFragment
import obnotix.android.shared.minipiano.songs.Song
import obnotix.android.shared.minipiano.songs.dialog.category.SongGenre
import obnotix.android.shared.tools.analytics.SafeAnalytics
import obnotix.android.shared.tools.analytics.reporter.AnalyticsReporter

/**
 * Fragment showing the songs of one category in a vertical list
 */
class SongListFragment2 : AnalyticsFragment() {

    private var genre: SongGenre? = null

    private val repository: Lazy<SongDialogRepository> = inject()
    private val customization: Lazy<Customization> = inject()

    companion object : KoinComponent {

        /** Lazy delegate providing the analytics reporter instance from the Koin scope. */
        private val analyticsReporter: Lazy<AnalyticsReporter> = inject()
        /** Returns the analytics reporter instance from the Koin scope. */
        fun reporter(): AnalyticsReporter = analyticsReporter.value

        /** Scope for launching analytics tracking coroutines off the main thread. */
        private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

        /**
         * Logs a song-related analytics event and reports selected songs to the analytics reporter.
         *
         * @param type The action type (e.g. "select").
         * @param song The song being tracked.
         */
        fun trackSong(type: String, song: Song) {
            // SupervisorJob keeps one failed tracking job from cancelling the others. The scope is
            // not tied to any fragment, so tracking finishes even after the view is gone.
            scope.launch {
                // Any user recording is reported under one fixed name. For other sources, a null
                // resource name skips the reporter below.
                val name = if (song.getSourceType() == Song.SongSource.UserRecorded) "user_recording" else song.getResourceName()
                SafeAnalytics.trackEvent("songs", type, name)
                // Only selections reach the reporter. All other types are only tracked.
                if (type == "select" && name != null) {
                    if (song.getSourceType() == Song.SongSource.RawResource) {
                        reporter().reportSongs(song.getLocalizedTitle(), name, song.getCipherKey(), song.getDifficulty().toString(),
                            song.getTitle())
                    } else if (song.getSourceType() == Song.SongSource.UserRecorded) {
                        // Recordings have no cipher key or difficulty, so empty strings are
                        // passed.
                        reporter().reportSongs(name, name, "", "", "user")
                    }
                }
            }
        }

    }

    /**
     * For example "SongList_" followed by the genre name. Without a category argument it falls
     * back to "SongList_SongList".
     */
    override fun getScreenName(): String = "SongList_${genre?.name ?: "SongList"}"

    /**
     * Creates and returns the fragment's view, populating it with the song
     * list for the category passed in the arguments. Clicking an item
     * passes the song to [SongSelectViewModel] and tracks the selection.
     *
     * @param inflater The layout inflater.
     * @param container The parent view group.
     * @param bundle The saved instance state.
     * @return The root view of the fragment.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View? {
        val binding = RecyclerBinding.inflate(inflater, container)
        val activity = activity
        // Without an activity, or without a category argument, the empty list view is returned
        // with no adapter.
        if (activity != null) {
            val genreKey = arguments?.getString("key_songs_category")
            // The model is activity-scoped, so a song picked here is seen by other fragments of
            // the same activity.
            val model = ViewModelProvider(activity).get(SongSelectViewModel::class.java)
            if (genreKey != null) {
                // Throws IllegalArgumentException if the argument is not a SongGenre constant
                // name.
                val genre = SongGenre.valueOf(genreKey)
                this.genre = genre

                val songList = repository.value.getSongsForType(genre)
                val adapter = SongCompactAdapter(
                    activity,
                    this,
                    songList,
                    model.selectedSong,
                    model.enabled,
                )

                // Set click listener to handle song selection
                adapter.clickListener = object : SongClickListener {
                    override fun onSongClicked(item: SongItem) {
                        model.events.value = item.song
                        trackSong("select", item.song)
                    }
                }

                binding.recyclerView.apply {
                    this.adapter = adapter
                    layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                }
            }
        }
        return binding.frameRoot
    }
}
