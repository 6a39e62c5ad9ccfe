/*
 * Tests that RatingPromptController offers a rating only when a configured manager applies, and
 * follows the store's broadcast handshake through to the review page. Each test calls
 * controller(), which starts a fresh Koin context holding the shared preferences and a
 * StoreRatingManagersConfig over the given managers, then builds the controller on a fully set-up
 * activity. tearDown stops Koin after each test so the next controller() can start it again.
 * OtherStore records into asked, so an empty list shows it was never asked to review.
 * installSamsungStore must run before controller() for the store manager to apply.
 */
package obnotix.android.shared.minipiano.ratings

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import obnotix.android.shared.minipiano.AppEnvironment
import obnotix.android.shared.minipiano.midi.device.DeviceStateHolder
import obnotix.android.shared.minipiano.preferences.AppPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext.stopKoin
import org.koin.core.context.startKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RatingPromptControllerTest {
    /**
     * Package name used both as this app's installer and as the installed store package.
     */
    private val store = "com.sec.android.app.samsungapps"
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Backed by a private "ratings" file; the same instance is registered in Koin, so the test
     * reads the flags the controller writes.
     */
    private val preferences = AppPreferences(app, app.getSharedPreferences("ratings", Context.MODE_PRIVATE), DeviceStateHolder(), AppEnvironment(app))
    private val asked = mutableListOf<String>()

    /**
     * applies is returned as is from isFromSamsungStore, so the test decides whether this manager
     * counts as applicable.
     */
    private inner class OtherStore(private val applies: Boolean) : RatingManager {
        override fun isFromSamsungStore(context: Context) = applies
        override suspend fun requestReview(activity: Activity) {
            asked += "other"
        }
    }

    /**
     * Koin refuses a second startKoin while a context is running, so each test's context must be
     * stopped here.
     */
    @After
    fun tearDown() = stopKoin()

    /**
     * The managers reach the config in the order given; factory builds a new config on each
     * lookup, always over this same list.
     */
    private fun controller(vararg managers: RatingManager): RatingPromptController {
        startKoin {
            modules(module {
                single { preferences }
                factory { StoreRatingManagersConfig(managers.toList()) }
            })
        }
        // setup() takes the activity through create, start and resume before the controller gets
        // it.
        return RatingPromptController(Robolectric.buildActivity(Activity::class.java).setup().get())
    }

    /**
     * Marks the store as this app's installer and installs the store package carrying integer
     * review meta-data set to 1; the second test expects isRatingAvailable to be true after this.
     */
    private fun installSamsungStore() {
        val packages = shadowOf(app.packageManager)
        app.packageManager.setInstallerPackageName(app.packageName, store)
        packages.installPackage(PackageInfo().apply {
            packageName = store
            applicationInfo = ApplicationInfo().apply {
                packageName = store
                metaData = Bundle().apply { putInt("com.sec.android.app.samsungapps.review.inappReview", 1) }
            }
        })
    }

    @Test
    fun noApplicableStoreMeansNoPrompt() {
        // Neither manager applies: OtherStore is built with false, and the store was never
        // installed.
        val controller = controller(OtherStore(false), SamsungRatingManager())
        assertFalse(controller.isRatingAvailable)
        runBlocking { controller.promptRating() }
        assertTrue(asked.isEmpty())
    }

    @Test
    fun samsungStoreHandshakeOpensTheReviewPageOnce() {
        installSamsungStore()
        val controller = controller(SamsungRatingManager(), OtherStore(true))
        assertTrue(controller.isRatingAvailable)

        runBlocking { controller.promptRating() }
        // single() also asserts that exactly one broadcast went out.
        val request = shadowOf(app).broadcastIntents.single()
        assertEquals("com.sec.android.app.samsungapps.REQUEST_INAPP_REVIEW_AUTHORITY", request.action)
        assertTrue(asked.isEmpty())

        // Simulates the store's reply: authority granted, not registered, and a deeplink for the
        // review page.
        app.sendBroadcast(Intent("com.sec.android.app.samsungapps.RESPONSE_INAPP_REVIEW_AUTHORITY")
            .putExtra("hasAuthority", true)
            .putExtra("isRegistered", false)
            .putExtra("deeplinkUri", "samsungapps://AppRating/obnotix"))
        // The reply is handled on the main looper, so it has to run before the started activity
        // can be checked.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("samsungapps://AppRating/obnotix", shadowOf(app).nextStartedActivity.dataString)
        assertTrue(preferences.isDidShowSamsungDialog)
        assertFalse(preferences.isDidAgreeChinaPolicy)

        // Once the review page was shown, the store is not asked again.
        shadowOf(app).clearBroadcastIntents()
        runBlocking { controller.promptRating() }
        // Other broadcasts may still occur; only a repeat of the request action is ruled out.
        assertTrue(shadowOf(app).broadcastIntents.none { it.action == request.action })
    }
}
