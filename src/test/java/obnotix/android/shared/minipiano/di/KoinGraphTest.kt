/*
 * Checks the Koin graph that the test application starts. It collects each distinct definition
 * from the instance registry and resolves it, and it supplies call-site parameters to the
 * definitions that need them. Every failure is turned into a "type: error" string, so one
 * assertion reports all broken definitions at once. A second test checks that KoinStarter hands
 * back the running Koin instead of starting another one.
 */
package obnotix.android.shared.minipiano.di

import android.app.Application
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import java.lang.ref.WeakReference
import obnotix.android.minipiano.ads.ui.AdLoadingController
import obnotix.android.minipiano.ads.ui.AdManager
import obnotix.android.minipiano.ads.ui.IntervalTimer
import obnotix.android.minipiano.ads.ui.adapters.CombiningInitJob
import obnotix.android.shared.minipiano.jobs.Job2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The Koin graph that the application starts: all modules loaded, every definition buildable. */
@RunWith(RobolectricTestRunner::class)
class KoinGraphTest {
    /**
     * The controller is only built here; setup in the test creates the activity, and tearDown
     * closes it before Koin stops.
     */
    private val host = Robolectric.buildActivity(FragmentActivity::class.java)

    @After
    fun tearDown() {
        host.close()
        GlobalContext.stopKoin()
    }

    @OptIn(KoinInternalApi::class)
    @Test
    fun everyDefinitionResolves() {
        val koin = GlobalContext.get()
        val activity = host.setup().get()
        // AdLoadingController and AdManager get the same pair of weak references: the activity and
        // a detached FrameLayout.
        val views = parametersOf(WeakReference(activity), WeakReference(FrameLayout(activity)))
        val onFilled: suspend () -> Unit = {}
        // Definitions that take call-site parameters get what their callers pass.
        val parameters = mapOf(
            Job2::class to parametersOf(activity),
            AdLoadingController::class to views,
            AdManager::class to views,
            IntervalTimer::class to parametersOf(onFilled),
        )
        // instanceRegistry needs the KoinInternalApi opt-in. distinct is applied because a
        // definition bound to several types sits in the registry under several keys.
        val failures = koin.instanceRegistry.instances.values.map { it.beanDefinition }.distinct().mapNotNull { definition ->
            try {
                // Only the types in the parameters map get a parameter lambda; every other type is
                // resolved with none.
                koin.get<Any>(definition.primaryType, definition.qualifier, parameters[definition.primaryType]?.let { p -> { p } })
                null
            } catch (t: Throwable) {
                "${definition.primaryType.qualifiedName}: $t"
            }
        }
        // Comparing with an empty list puts every failing definition into the assertion message.
        assertEquals(emptyList<String>(), failures)
        // The flavour's modules load after the shared ones, so its start job replaces the default.
        assertTrue(koin.get<Job2> { parametersOf(activity) } is CombiningInitJob)
    }

    @Test
    fun koinStartsOncePerProcess() {
        val running = GlobalContext.get()
        // assertSame fails if getOrStartKoin builds a second Koin instead of returning the one
        // already running.
        assertSame(running, KoinStarter.instance.getOrStartKoin(ApplicationProvider.getApplicationContext<Application>()))
    }
}
