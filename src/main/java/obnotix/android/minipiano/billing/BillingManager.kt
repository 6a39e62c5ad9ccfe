package obnotix.android.minipiano.billing

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.a_2
import com.android.billingclient.api.e
import com.android.billingclient.api.f
import com.android.billingclient.api.g
import com.android.billingclient.api.h
import com.android.billingclient.api.i
import com.android.billingclient.api.l
import com.android.billingclient.api.n
import com.android.billingclient.api.p
import com.android.billingclient.api.q
import com.android.billingclient.api.r
import com.android.billingclient.api.s
import com.android.billingclient.api.c_2
import java.util.Collections
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import obnotix.android.shared.tools.analytics.AnalyticsLog
import obnotix.android.shared.tools.analytics.SafeAnalytics

class BillingManager(private val context: Context) : q,
    RemoveAdsState {

    // Scope for async work
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    // 1. The StateFlow exposed through RemoveAdsState
    private val _purchased = MutableStateFlow<Boolean?>(null)
    /**
     * Null until a result is known, then true or false.
     */
    override val removeAdsState: StateFlow<Boolean?> = _purchased

    // 2. The BillingClient
    private val billingClient = c_2.a(context)
        .a(this) // Register listener
        .a()
        .b()

    private var removeAdsProduct: l? = null

    override fun refresh() {
        try {
            if (!billingClient.a()) {
                billingClient.a(object : g {
                    override fun a(billingResult: i) {
                        scope.launch {
                            // Runs whatever a() reports, so removeAdsProduct may still load after
                            // a nonzero setup result.
                            queryProductDetails() // Fetch product details first

                            // Any nonzero result publishes false instead of leaving the state
                            // null.
                            if (billingResult.a() == 0) {
                                restorePurchases()
                            } else {
                                _purchased.value = false
                            }
                        }
                    }
                })
            } else {
                // Already ready
                restorePurchases()
            }
        } catch (ex: Exception) {
            AnalyticsLog.logException(ex)
        }
    }

    // --- Implement q ---
    override fun a(
        billingResult: i,
        purchases: List<Purchase>?
    ) {
        if (billingResult.a() == 1) {
            // User cancelled
            SafeAnalytics.trackEvent("RemoveAds", "IAP Dialog", "User Cancelled")
        }
        handlePurchases(purchases)
    }

    fun handlePurchases(purchases: List<Purchase>?) {
        try {

            // Only the first purchase whose c() contains the id is checked; later matches are
            // ignored.
            val target = purchases?.firstOrNull {
                it.c().contains("mini_piano_no_ads")
            }

            if (target != null) {
                // Only a() == 1 counts as owned; any other value falls through to false.
                if (target.a() == 1) {
                    if (!target.d()) {
                        val ack = a_2.a()
                            .a(target.b())
                            .a()
                        // The acknowledgement result is ignored; the state becomes true without
                        // waiting for it.
                        billingClient.a(ack) { }
                    }
                    _purchased.value = true
                    return
                }
            }
            // Reached for a null or empty list, no match, or a state other than 1.
            _purchased.value = false
        } catch (ex: Exception) {
            AnalyticsLog.logException(ex)
        }
    }

    private suspend fun queryProductDetails() {
        try {
            // Define the Query Object
            val queryParams = r.a()
                .a(
                    Collections.singletonList(
                        r.b_2.a()
                            .a("mini_piano_no_ads") // Your Product ID
                            .b("inapp")
                            .a()
                    )
                )
                .a()

            // Await the result through a CompletableDeferred completed by the listener
            val deferred = CompletableDeferred<n>()
            billingClient.a(queryParams, f(deferred))
            val result = deferred.await()

            // Store the product details
            removeAdsProduct = result.a()?.find { it.b() == "mini_piano_no_ads" }

        } catch (Exception: Exception) {
            AnalyticsLog.logException(Exception)
        }
    }

    // --- Public APIs for UI ---
    fun launchPurchaseFlow(activity: Activity?): Boolean {
        try {
            if (!billingClient.a()) return false
            // Stays false until queryProductDetails has stored the product.
            val details = removeAdsProduct ?: return false

            val productParams = h.b_2.a()
                .a(details)
                .a()

            val flowParams = h.a()
                .a(Collections.singletonList(productParams))
                .a()

            // A null activity throws here; the catch below turns that into false.
            val response = billingClient.a(activity!!, flowParams)
            // True only means the flow was launched; the purchase outcome arrives later through
            // a().
            return response.a() == 0
        } catch (Exception: Exception) {
            AnalyticsLog.logException(Exception)
            return false
        }
    }

    private fun restorePurchases() {
        scope.launch {
            try {
                val params = s.a()
                    .a("inapp")
                    .a()

                val deferred = CompletableDeferred<p>()
                billingClient.a(params, e(deferred))
                val result = deferred.await()
                handlePurchases(result.a())

            } catch (Exception: Exception) {
                AnalyticsLog.logException(Exception)
            }
        }
    }
}
