/*
 * Hands out an ad through d_2 under a random hex tag. loadAd returns at once if d_2 already yields
 * one; otherwise it registers w(request, 1) with the listener, polls d_2.c every 250 ms for up to
 * ten seconds, then asks again. The listener keeps the latest error so a Failure can carry it, and
 * reset gives the next call a fresh tag.
 */
package obnotix.android.shared.admob

import com.google.android.libraries.ads.mobile.sdk.banner.b_2
import com.google.android.libraries.ads.mobile.sdk.banner.d_2
import com.google.android.libraries.ads.mobile.sdk.common.g
import com.google.android.libraries.ads.mobile.sdk.common.q
import com.google.android.libraries.ads.mobile.sdk.common.v
import com.google.android.libraries.ads.mobile.sdk.common.w
import com.google.android.libraries.ads.mobile.sdk.common.y
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout
import kotlin.random.Random
import kotlin.time.Duration.Companion.seconds

@OptIn(ExperimentalStdlibApi::class)
class AdPreloader {
    /**
     * Six random bytes give a 12-character hex tag.
     */
    private var requestTag = Random.nextBytes(6).toHexString()

    /**
     * Written by the listener and read by loadAd; the finally block clears it so one call's error
     * never carries into the next.
     */
    private var lastResult: q? = null
    fun reset() {
        d_2.b(requestTag)
        requestTag = Random.nextBytes(6).toHexString()
    }
    /**
     * An error callback stores the error, and the callback with y clears it, so only an error with
     * no later success reaches Failure.
     */
    private val listener = object : v {

        override fun a(tag: String, error: q) {
            lastResult = error
        }

        override fun a(tag: String, ad: y) {
            lastResult = null
        }

        override fun a(tag: String) {
        }
    }

    sealed class PreloadResult {
        data class Success(val ad: b_2) : PreloadResult()
        data class Failure(val adError: q) : PreloadResult()
    }

    suspend fun loadAd(request: g): PreloadResult {
        // Return an ad that is already preloaded
        d_2.a(requestTag)?.let {
            return PreloadResult.Success(it)
        }

        d_2.a(requestTag, w(request, 1), listener)

        try {
            withTimeout(10.seconds) {
                while (!d_2.c(requestTag)) {
                    delay(250)
                }
            }

            // requireNotNull is inline, so its lambda returns from loadAd with a Failure: the
            // stored error, or else a TIMEOUT one.
            val latest = d_2.a(requestTag)
            requireNotNull(latest) {
                return PreloadResult.Failure(
                    lastResult
                        ?: q(q.a_2.TIMEOUT, "AdPreloader latestResult == null ", null)
                )
            }

            return PreloadResult.Success(latest)

        } catch (ignored: TimeoutCancellationException) {
            // On the ten-second timeout the stored error wins over a generic TIMEOUT error.
            return PreloadResult.Failure(
                lastResult
                    ?: q(q.a_2.TIMEOUT, "AdPreloader withTimeout reached", null)
            )
        } finally {
            lastResult = null
        }
    }
}
