package obnotix.android.shared.minipiano.fragments.redesign2018.settings

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import obnotix.android.shared.minipiano.preferences.AppPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The keyboard-type tab: seven modes with previews Glide renders, and a pick that saves the mode. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h2400dp")
class PianoTypeFragmentTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() = GlobalContext.stopKoin()

    private fun previews(view: View): List<ImageView> = when (view) {
        is ImageView -> if (view.contentDescription == "Piano Type Preview") listOf(view) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { previews(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun gridShowsSevenRenderedPreviewsAndAPickSavesTheMode() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, PianoTypeFragment()).commitNow()
        compose.waitForIdle()

        val images = previews(activity.window.decorView)
        assertEquals(7, images.size)
        // Glide renders on its own threads and delivers on the main looper.
        val until = System.currentTimeMillis() + 20000
        while (images.any { it.drawable == null } && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(images.all { it.drawable != null })

        compose.onNode(hasText("Single octave") and hasClickAction()).performClick()

        assertEquals("single", GlobalContext.get().get<AppPreferences>().lastModeUsed)
        assertTrue(activity.isFinishing)
    }
}
