/*
 * Checks that when the network ad gives no fill, the ad controller falls back to its own ad in the
 * given container. The test first fakes a Wi-Fi connection and gives a fresh activity an empty
 * container. It then gets the controller from Koin with weak references to both, and pumps the
 * main looper until a child view appears.
 */
package obnotix.android.minipiano.ads.ui

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import java.lang.ref.WeakReference
import obnotix.android.shared.minipiano.HostRule
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class AdLoadingControllerTest {
    @get:Rule
    val screen = HostRule(FragmentActivity::class.java)

    @Test
    fun houseAdShowsWhenTheAdSdkGivesNoFill() {
        // Online over Wi-Fi, so the Google adapter is asked first; the ads SDK stand-in answers no fill.
        val cm = ApplicationProvider.getApplicationContext<Context>().getSystemService(ConnectivityManager::class.java)
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        // The capabilities are attached to the active network, which is the one the connectivity
        // checks read.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, wifi)

        val activity = screen.host.setup().get()
        val container = RelativeLayout(activity)
        activity.setContentView(container)
        shadowOf(Looper.getMainLooper()).idle()

        // The controller takes the activity and the container as Koin parameters, held only
        // weakly.
        val ads = GlobalContext.get().get<AdLoadingController> {
            parametersOf(WeakReference(activity), WeakReference<ViewGroup>(container))
        }
        ads.loadAds()

        // Ad callbacks are delivered on the main looper, so the loop idles it repeatedly, for up
        // to 20 s, until a view is added.
        val end = System.currentTimeMillis() + 20_000
        while (container.childCount == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // If the wait times out, getChildAt(0) is null and the type check fails.
        assertTrue(container.getChildAt(0) is ObnotixAd)
    }
}
