/*
 * Opens the About screen, checks that it has filled its list and shows a fixed title on one item,
 * then clicks another item and checks that the next started activity is the feedback screen.
 */
package obnotix.android.shared.minipiano.about

import android.os.Looper
import android.widget.LinearLayout
import obnotix.android.shared.minipiano.HostRule
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.minipiano.fragments.feedback.FeedbackActivity
import obnotix.android.shared.minipiano.visualisation.AboutItemView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The About screen lists the translators and opens the feedback screen. */
@RunWith(RobolectricTestRunner::class)
class AboutActivityTest {
    @get:Rule
    val screen = HostRule(AboutActivity::class.java)

    @Test
    fun aboutListsTranslatorsAndOpensFeedback() {
        val activity = screen.host.setup().get()
        // Idling the main looper runs work posted during setup, such as filling the list, before
        // the views are checked.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(activity.findViewById<LinearLayout>(R.id.g).childCount > 0)
        assertEquals("1.0 - 1", activity.findViewById<AboutItemView>(R.id.a).title.toString())

        activity.findViewById<AboutItemView>(R.id.e).performClick()
        // nextStartedActivity is null if the click started nothing, which makes the !! on the
        // component fail the test.
        assertEquals(FeedbackActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
