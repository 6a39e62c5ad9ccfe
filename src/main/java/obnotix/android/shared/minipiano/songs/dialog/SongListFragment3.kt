/*
 * Builds a tab bar with one tab per song genre plus a recordings tab, and adds a sort-order
 * spinner to the bar. Each genre tab hosts a SongListFragment2 that receives its genre name as an
 * argument. The recordings tab uses the fixed id 99 and hosts a SongListFragment. The genre order
 * depends on the locale language, an Indonesian-locale check, the chinaBuild flag, today's date
 * and a stored preference. The spinner and the activity-scoped SongSelectViewModel keep each other
 * in step: the view model's flows move the spinner and rotate the frame container, and a spinner
 * pick calls selectSong. Opening the spinner arms an overlay view, and a selection or a tap on the
 * overlay disarms it.
 */
package obnotix.android.shared.minipiano.songs.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import java.util.Calendar
import java.util.GregorianCalendar
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.minipiano.config.Customization
import obnotix.android.shared.minipiano.binding.SpinnerBinding
import obnotix.android.shared.minipiano.fragments.redesign2018.tab.Tab
import obnotix.android.shared.minipiano.fragments.redesign2018.tab.TabBarFragment
import obnotix.android.shared.minipiano.helper.BasuriDialogHelper
import obnotix.android.shared.minipiano.preferences.AppPreferences
import obnotix.android.shared.minipiano.songs.SongSortOrder
import obnotix.android.shared.minipiano.songs.dialog.category.SongGenre
import obnotix.android.shared.minipiano.visualisation.ReselectableSpinner

class SongListFragment3 : TabBarFragment(), KoinComponent {
    lateinit var spinner: ReselectableSpinner

    override fun getPreferenceKey(): String = "tabbed_song_list_last_used"

    private val purchaseState by inject<Customization>()
    private val featureFlags by inject<BasuriDialogHelper>()
    private val appPreferences by inject<AppPreferences>()

    override fun createTabs(context: Context): List<Tab<Fragment>> {
        val songGenres = buildCategories()
        // Each genre tab uses the enum ordinal as its id, so the id of a genre stays the same
        // whatever order buildCategories returns.
        val tabs = songGenres.map { genre ->
            Tab<Fragment>(
                genre.ordinal,
                genre.icon(),
                genre.displayName(context),
                SongListFragment2().apply {
                    // The child fragment learns its genre only from the enum name stored under
                    // "key_songs_category".
                    arguments = Bundle().apply {
                        putString("key_songs_category", genre.name)
                    }
                },
                false
            )
        }.toMutableList()

        // The user's recordings tab is always appended with its fixed id, after any genre tabs, and
        // uses a different fragment class.
        tabs += Tab<Fragment>(
            christmasTabId,
            R.drawable.u,
            context.getString(R.string.gh),
            SongListFragment(),
            false
        )

        return tabs
    }

    private fun buildCategories(): List<SongGenre> {
        val calendar = GregorianCalendar()
        val categories = mutableListOf<SongGenre>()

        // If reading the ISO3 language throws, the fallback value is not "jpn", so the
        // non-Japanese order below is used.
        val language = try {
            resources.configuration.locale.isO3Language
        } catch (_: Exception) {
            ""
        }

        // Add categories based on the user's language
        if (language == "jpn") {
            categories += SongGenre.Japanese
            categories += SongGenre.Classical
            categories += SongGenre.Various
        } else {
            categories += SongGenre.Classical
            categories += SongGenre.Various
            categories += SongGenre.Japanese
        }

        val featureFlags = featureFlags
        // Basuri goes to the front for an Indonesian locale and otherwise to the end of the list
        // built so far.
        if (BasuriDialogHelper.isIndonesianLocale()) {
            categories.add(0, SongGenre.Basuri)
        } else {
            categories.add(SongGenre.Basuri)
        }

        // Remove the Japanese category when the customization asks for it
        if (purchaseState.chinaBuild) {
            // Japanese is always in the list at this point, so this removes exactly one entry.
            categories.remove(SongGenre.Japanese)
        }

        // Add the Christmas category (first for English devices in December),
        // unless it's an Arabic language device
        if (resources.configuration.locale.language != "ar") {
            // The day check uses the current date. On 20 December an "en" device gets Christmas at
            // index 0. On 27 December the code takes the else branch, where Christmas is appended
            // only if seasonal songs are not hidden.
            if (calendar.get(Calendar.MONTH) == Calendar.DECEMBER && calendar.get(Calendar.DAY_OF_MONTH) <= 26) {
                if (resources.configuration.locale.language?.equals("en", ignoreCase = true) == true) {
                    // Inserting at index 0 pushes a front-placed Basuri to the second position.
                    categories.add(0, SongGenre.Christmas)
                } else {
                    categories.add(SongGenre.Christmas)
                }
            } else {
                if (!appPreferences.isHideSeasonalSongs) {
                    categories.add(SongGenre.Christmas)
                }
            }
        }
        return categories
    }

    override fun onTabSelected(tab: Tab<*>) {
        super.onTabSelected(tab)
        // The spinner is hidden only on the recordings tab. This relies on onBarCreated having set
        // the lateinit spinner before any tab is selected.
        spinner.visibility = if (tab.id != christmasTabId) View.VISIBLE else View.GONE
    }

    override fun onBarCreated(view: View) {
        val container = view.findViewById<ViewGroup>(R.id.bN)
        val bnding = SpinnerBinding.inflate(LayoutInflater.from(context), container)

        spinner = bnding.spinner

        // The view model is scoped to the activity, so every fragment of that activity that asks
        // for SongSelectViewModel shares this state.
        val viewModel = ViewModelProvider(requireActivity()).get(SongSelectViewModel::class.java)
        val sortOptions = listOf(SongSortOrder.Title, SongSortOrder.Composer, SongSortOrder.Difficulty)

        val adapter = SongListAdapter3(
            requireContext(),
            sortOptions,
            viewModel.selectedSong.value,
            viewModel.enabled.value
        )
        spinner.setAdapter(adapter)
        // If the current value is not one of the three sort options, indexOf returns -1.
        spinner.setSelection(sortOptions.indexOf(viewModel.selectedSong.value))

        bnding.frameContainer.setOnClickListener {
            viewModel.toggleEnabled()
        }

        // Observe selectedSong and update spinner selection when it changes
        viewLifecycleOwner.lifecycleScope.launch {
            // This collector is tied to the view lifecycle and stops when the view is destroyed.
            // The position check skips setSelection when the spinner already shows the value, so a
            // pick made by the user is not set a second time.
            viewModel.selectedSong.collectLatest { newSong ->
                val index = adapter.getSongs().indexOf(newSong)
                if (spinner.selectedItemPosition != index) {
                    spinner.setSelection(index)
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.enabled.collectLatest { isEnabled ->
                adapter.notifyDataSetChanged()
                // When enabled is false, the frame container is rotated by 180 degrees.
                bnding.frameContainer.rotation = if (isEnabled) 0f else 180f
            }
        }

        spinner.setOnOpenListener { v -> onSpinnerOpened(this@SongListFragment3, v) }
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
                hideOverlay(this@SongListFragment3)
            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                hideOverlay(this@SongListFragment3)

                // The position is looked up in adapter.getSongs(), so that list must be in the
                // same order as the spinner items. The adapter's highlight is set before the view
                // model is updated.
                val selectedItem = adapter.getSongs().get(position)
                adapter.setSelected(selectedItem)

                viewModel.selectSong(selectedItem)
            }
        }
    }

    /**
     * A help request finishes the whole activity rather than showing help.
     */
    override fun onHelpRequested() {
        activity?.finish()
    }

    companion object {
        private const val christmasTabId = 99

        /**
         * Arms the R.id.bn view by making it clickable and focusable, so taps on it go to
         * onOverlayClicked while the dropdown is open.
         */
        private fun onSpinnerOpened(fragment: SongListFragment3, view: View) {
            fragment.requireView().findViewById<View>(R.id.bn).apply {
                setOnClickListener { view -> onOverlayClicked(fragment, view) }
                isClickable = true
                isFocusable = true
            }
        }

        private fun onOverlayClicked(fragment: SongListFragment3, view: View) {
            // Calls detachFromWindow on the spinner and then disarms the overlay.
            fragment.spinner.detachFromWindow()
            hideOverlay(fragment)
        }

        /**
         * Clears the listener and both flags so the overlay stops intercepting taps. Both spinner
         * selection callbacks and the overlay click call this.
         */
        fun hideOverlay(fragment: SongListFragment3) {
            fragment.requireView().findViewById<View>(R.id.bn).apply {
                setOnClickListener(null)
                isClickable = false
                isFocusable = false
            }
        }
    }
}
