/*
 * Polls the device's network state on a coroutine and exposes the latest result through online.
 * The loop in init starts when the object is constructed. Each pass reads isOffline on the given
 * dispatcher and then waits intervalMillis, so online can lag a real change by up to one interval.
 */
package obnotix.android.minipiano.ads.ui

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import obnotix.android.shared.tools.analytics.AnalyticsLog

class ConnectivityChecker(
    private val connectivityManager: ConnectivityManager?
    , private val scope: CoroutineScope
    , private val dispatcher: CoroutineDispatcher
    , private val intervalMillis: Long
) {
    /**
     * Starts as true, so callers see online before the first check completes; only the polling
     * loop writes it.
     */
    var online = true
      private set

    /**
     * 沒有行動網路、Wi-Fi 或乙太網路時為 true, 發生例外時為 false
     */
    private val isOffline: Boolean
        get() {
            return try {
                // A null manager, no active network or missing capabilities make the chain yield
                // null, and null != true counts as offline.
                connectivityManager?.run {
                    activeNetwork?.run {
                        getNetworkCapabilities(this)?.run {
                            hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                                || hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                                || hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                        }
                    }
                } != true
            }catch(e: Throwable) {
                AnalyticsLog.logException(e)
                // Returning false here makes the loop set online to true.
                false
            }
        }

    init {
        // The loop is a child of scope's Job, so it is cancelled together with scope.
        scope.launch(dispatcher) {
            while(isActive) {
                online = !isOffline
                delay(intervalMillis)
            }
        }
    }
}
