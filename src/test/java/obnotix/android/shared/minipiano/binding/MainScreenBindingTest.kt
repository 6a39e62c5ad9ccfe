/*
 * Inflates the main screen layout through its binding class and checks that every view the binding
 * and the screen's controls look up by id is present. Only inflation is tested; no controller is
 * attached.
 */
package obnotix.android.shared.minipiano.binding

import android.app.Activity
import android.app.Application
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.SeekBar
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.minipiano.visualisation.CheckableImageView
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MainScreenBindingTest {
    private val host = Robolectric.buildActivity(Activity::class.java)

    @After
    fun tearDown() {
        host.destroy()
    }

    @Test
    fun mainScreenLayoutHoldsEveryViewTheBindingAndControlsNeed() {
        val activity = host.setup().get()
        // The inflater is wrapped in the app theme so that theme attributes in the layout resolve
        // during inflation.
        val binding = MainScreenBinding.inflate(LayoutInflater.from(ContextThemeWrapper(activity, R.style.AppTheme)))
        val root = binding.root
        assertNotNull(binding.container)
        assertTrue(root.findViewById<CheckableImageView>(R.id.an) != null && root.findViewById<CheckableImageView>(R.id.aw) != null)
        assertNotNull(root.findViewById<SeekBar>(R.id.cl))
        // Each id must be found somewhere under the root. A missing one fails the assertNotNull
        // for that id.
        for (id in intArrayOf(R.id.ap, R.id.cp, R.id.cE, R.id.cF, R.id.cG, R.id.am, R.id.ax, R.id.aB, R.id.aQ, R.id.cs, R.id.cB, R.id.r, R.id.aI)) {
            assertNotNull(root.findViewById(id))
        }
    }
}
