/*
 * Tracks whether the in-app product "mini_piano_no_ads" is owned, and exposes the answer through
 * RemoveAdsState as a nullable StateFlow. refresh connects the BillingClient if it is not ready,
 * loads the product details, then queries existing purchases. Restored purchases and live updates
 * both pass through handlePurchases, which acknowledges an owned purchase and sets the flow to
 * true or false. launchPurchaseFlow depends on refresh having loaded the product details first.
 * Callback-based billing queries are awaited in coroutines on an IO scope by completing a
 * CompletableDeferred.
 */
package obnotix.android.minipiano.billing

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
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

/**
 * One instance owns one BillingClient, and that client's purchase updates come back to this
 * object's onPurchasesUpdated.
 */
class BillingManager(private val context: Context) : PurchasesUpdatedListener,
    RemoveAdsState {

    // Scope for async work
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    // 1. The StateFlow exposed through RemoveAdsState
    private val _purchased = MutableStateFlow<Boolean?>(null)
    /**
     * Stays null until the first result, so observers can tell "not yet known" from "not owned".
     */
    override fun getRemoveAdsState(): StateFlow<Boolean?> = _purchased

    // 2. The BillingClient
    private val billingClient = BillingClient.newBuilder(context)
        .setListener(this) // Register listener
        .enablePendingPurchases()
        .build()

    /**
     * Set only by queryProductDetails. If that query fails or finds no match, this stays null and
     * launchPurchaseFlow returns false.
     */
    private var removeAdsProduct: ProductDetails? = null

    override fun refresh() {
        try {
            // When the client is already connected, only purchases are restored and the product
            // details are not reloaded.
            if (!billingClient.isReady) {
                billingClient.startConnection(object : BillingClientStateListener {
                    // Disconnection is not handled here. A later refresh sees isReady false and
                    // connects again.
                    override fun onBillingServiceDisconnected() {}

                    override fun onBillingSetupFinished(billingResult: BillingResult) {
                        scope.launch {
                            // Runs whatever the setup reports, so removeAdsProduct may still load after
                            // a nonzero setup result.
                            queryProductDetails() // Fetch product details first

                            // Response code 0 means setup succeeded. Any other result reports the
                            // product as not owned instead of leaving the flow null.
                            if (billingResult.responseCode == 0) {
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
            // Only synchronous failures such as startConnection throwing are caught. Failures
            // inside the launched coroutine are not caught here.
            AnalyticsLog.logException(ex)
        }
    }

    // --- Implement PurchasesUpdatedListener ---
    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: List<Purchase>?
    ) {
        // handlePurchases runs whatever the response code is. A null purchases list sets ownership
        // to false.
        if (billingResult.responseCode == 1) {
            // User cancelled
            SafeAnalytics.trackEvent("RemoveAds", "IAP Dialog", "User Cancelled")
        }
        handlePurchases(purchases)
    }

    /**
     * Both onPurchasesUpdated and restorePurchases feed this method. A null list, an empty list,
     * or a list without the product each set the flow to false.
     */
    fun handlePurchases(purchases: List<Purchase>?) {
        try {

            // Only the first purchase whose products contain the id is checked; later matches are
            // ignored.
            val target = purchases?.firstOrNull {
                it.products.contains("mini_piano_no_ads")
            }

            if (target != null) {
                // Only purchaseState == 1 (purchased) counts as owned; any other value falls through to false.
                if (target.purchaseState == 1) {
                    if (!target.isAcknowledged) {
                        val ack = AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(target.purchaseToken)
                            .build()
                        // The acknowledgement result is ignored, and ownership is set to true
                        // without waiting for the acknowledgement to finish.
                        billingClient.acknowledgePurchase(ack) { }
                    }
                    _purchased.value = true
                    return
                }
            }
            _purchased.value = false
        } catch (ex: Exception) {
            AnalyticsLog.logException(ex)
        }
    }

    /**
     * Suspends until the listener completes the deferred. On an exception, removeAdsProduct keeps
     * its previous value.
     */
    private suspend fun queryProductDetails() {
        try {
            // Define the Query Object
            val queryParams = QueryProductDetailsParams.newBuilder()
                .setProductList(
                    Collections.singletonList(
                        QueryProductDetailsParams.Product.newBuilder()
                            .setProductId("mini_piano_no_ads") // Your Product ID
                            .setProductType("inapp")
                            .build()
                    )
                )
                .build()

            // Await the result through a CompletableDeferred completed by the listener
            val deferred = CompletableDeferred<List<ProductDetails>>()
            // The BillingResult is ignored, and the list is used as delivered.
            billingClient.queryProductDetailsAsync(queryParams) { _, list -> deferred.complete(list) }
            val result = deferred.await()

            // Store the product details
            removeAdsProduct = result.find { it.productId == "mini_piano_no_ads" }

        } catch (Exception: Exception) {
            AnalyticsLog.logException(Exception)
        }
    }

    // --- Public APIs for UI ---
    fun launchPurchaseFlow(activity: Activity?): Boolean {
        try {
            if (!billingClient.isReady) return false
            // Null until queryProductDetails has found the product after a successful connection.
            val details = removeAdsProduct ?: return false

            val productParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(details)
                .build()

            val flowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(productParams))
                .build()

            // A null activity makes activity!! throw, and the catch below then returns false.
            val response = billingClient.launchBillingFlow(activity!!, flowParams)
            // True only means the flow was launched; the purchase outcome arrives later through
            // onPurchasesUpdated.
            return response.responseCode == 0
        } catch (Exception: Exception) {
            AnalyticsLog.logException(Exception)
            return false
        }
    }

    /**
     * Runs in its own coroutine, so callers return before the flow is updated.
     */
    private fun restorePurchases() {
        scope.launch {
            try {
                val params = QueryPurchasesParams.newBuilder()
                    .setProductType("inapp")
                    .build()

                val deferred = CompletableDeferred<List<Purchase>>()
                // The response code is discarded, so whatever list arrives decides ownership
                // through handlePurchases.
                billingClient.queryPurchasesAsync(params) { _, list -> deferred.complete(list) }
                val result = deferred.await()
                handlePurchases(result)

            } catch (Exception: Exception) {
                AnalyticsLog.logException(Exception)
            }
        }
    }
}
