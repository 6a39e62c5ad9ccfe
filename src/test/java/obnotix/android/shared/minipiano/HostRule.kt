package obnotix.android.shared.minipiano

import android.app.Activity
import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.rules.TestRule
import org.junit.runner.Description
import org.junit.runners.model.Statement
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** A test's [host] activity, destroyed after the test, then the main looper run (so no Recomposer outlives the test) and Koin stopped; [withCompose] runs the test in [compose], its clock driven by hand (left to advance on its own, Compose under Robolectric never reported idle once another Compose test had run in the same JVM). */
class HostRule<A : Activity>(type: Class<A>, private val withCompose: Boolean = false) : TestRule {
    val host = Robolectric.buildActivity(type)
    val compose: ComposeTestRule by lazy { createEmptyComposeRule() }

    override fun apply(base: Statement, description: Description): Statement {
        val test = object : Statement() {
            override fun evaluate() = try {
                if (withCompose) compose.mainClock.autoAdvance = false
                base.evaluate()
            } finally {
                host.destroy()
                shadowOf(Looper.getMainLooper()).idle()
                GlobalContext.stopKoin()
            }
        }
        return if (withCompose) compose.apply(test, description) else test
    }
}
