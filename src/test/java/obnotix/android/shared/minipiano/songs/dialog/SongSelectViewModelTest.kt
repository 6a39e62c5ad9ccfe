/*
 * Checks that SongSelectViewModel keeps its sort order and direction in AppPreferences, so a model
 * created later starts where the previous one left off. Both models read the same Koin single
 * backed by a private "songs" file.
 */
package obnotix.android.shared.minipiano.songs.dialog

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import obnotix.android.shared.minipiano.AppEnvironment
import obnotix.android.shared.minipiano.midi.device.DeviceStateHolder
import obnotix.android.shared.minipiano.preferences.AppPreferences
import obnotix.android.shared.minipiano.songs.SongSortOrder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext.stopKoin
import org.koin.core.context.startKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SongSelectViewModelTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun chosenSortOrderAndDirectionAreKeptForTheNextList() {
        val storage = app.getSharedPreferences("songs", Context.MODE_PRIVATE)
        startKoin { modules(module { single { AppPreferences(app, storage, DeviceStateHolder(), AppEnvironment(app)) } }) }
        val model = SongSelectViewModel()
        // A fresh store gives sorting by title with the flag true.
        assertEquals(SongSortOrder.Title to true, model.selectedSong.value to model.enabled.value)

        model.selectSong(SongSortOrder.Difficulty)
        // The toggle turns the flag from true to false.
        model.toggleEnabled()

        // The second model is built after the changes, so its values can only come from the stored
        // preferences.
        val next = SongSelectViewModel()
        assertEquals(SongSortOrder.Difficulty to false, next.selectedSong.value to next.enabled.value)
    }
}
