/*
 * Checks that a screen at least 600 dp wide counts as a tablet and starts without expanded touch
 * areas. The preferences come from Koin, so tearDown stops Koin to let the next test start its
 * own.
 */
package obnotix.android.shared.minipiano

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import obnotix.android.shared.minipiano.preferences.AppPreferences
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A tablet-sized screen starts with normal key touch areas; phones start with expanded ones. */
@RunWith(RobolectricTestRunner::class)
class AppEnvironmentTest {

    @After
    fun tearDown() = GlobalContext.stopKoin()

    @Test
    @Config(qualifiers = "sw600dp")
    fun tabletStartsWithoutExpandedTouchArea() {
        assertTrue(AppEnvironment(ApplicationProvider.getApplicationContext<Application>()).isTablet)
        // The value read here is the starting default, since nothing in the test sets it.
        assertFalse(KoinJavaComponent.get<AppPreferences>(AppPreferences::class.java).isExpandedTouchArea)
    }
}
