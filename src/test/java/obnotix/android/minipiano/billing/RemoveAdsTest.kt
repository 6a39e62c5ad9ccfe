/*
 * Covers the two sides of removing ads. The first test asks to remove ads while unpaid and checks
 * that the upgrade dialog opens the Pro listing in a store app and closes again. The second test
 * lets the billing manager settle to unpaid under Robolectric, then feeds it an owned purchase and
 * expects the paid state.
 */
package obnotix.android.minipiano.billing

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import obnotix.android.minipiano.lite.R
import obnotix.android.minipiano.upgrade.UpgradeDialog
import obnotix.android.shared.minipiano.config.MenuOption
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RemoveAdsTest {
    /**
     * The controller is built when the test object is created, but the activity is only created by
     * setup in the first test. tearDown closes it in either case.
     */
    private val host = Robolectric.buildActivity(FragmentActivity::class.java)

    @After
    fun tearDown() {
        host.close()
        // Koin is stopped after each test so the next one can start it again.
        GlobalContext.stopKoin()
    }

    @Test
    fun removeAdsWhileUnpaidShowsTheUpgradeDialog() {
        val activity = host.setup().get()
        GlobalContext.get().get<RemoveAdsLauncher>().show(activity, MenuOption.RemoveAdsHouseAd)
        shadowOf(Looper.getMainLooper()).idle()

        // The cast fails the test if no dialog was added under that tag.
        val dialog = activity.supportFragmentManager.findFragmentByTag("upgradeDialog") as UpgradeDialog
        // A store app that views play.google.com links: the Pro button opens the Pro listing there.
        val store = ComponentName("com.android.vending", "com.android.vending.Store")
        // Without an activity that handles view intents for http links on play.google.com, the Pro
        // button's link would not resolve.
        shadowOf(activity.packageManager).addActivityIfNotPresent(store)
        shadowOf(activity.packageManager).addIntentFilterForActivity(store, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("http")
            addDataAuthority("play.google.com", null)
        })
        dialog.requireView().findViewById<View>(R.id.proButton).performClick()
        // The button starts a chooser that wraps the listing intent in EXTRA_INTENT.
        val chooser = shadowOf(activity).nextStartedActivity
        val listing = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertTrue(listing.dataString!!.startsWith("http://play.google.com/store/apps/details?id=obnotix.android.minipiano_pro"))

        dialog.requireView().findViewById<View>(R.id.closeButton).performClick()
        // Idling lets the fragment removal finish before the tag lookup.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag("upgradeDialog"))
    }

    @Test
    fun ownedPurchaseFromTheBillingListenerSetsThePaidState() {
        val billing = GlobalContext.get().get<BillingManager>()
        billing.refresh()
        val end = System.currentTimeMillis() + 5_000
        // The state stays null until the purchase query answers, which happens through main-looper
        // work, so the loop waits up to 5 s.
        while (billing.getRemoveAdsState().value == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // No store under Robolectric: the purchase check answers unpaid.
        assertEquals(false, billing.getRemoveAdsState().value)

        val owned = Purchase("""{"productId":"mini_piano_no_ads","purchaseToken":"token","purchaseState":0,"acknowledged":true}""", "")
        // Response code 0 is OK in the billing library. The purchase's product id is the one the
        // manager treats as removing ads.
        billing.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(), listOf(owned))
        assertEquals(true, billing.getRemoveAdsState().value)
    }
}
