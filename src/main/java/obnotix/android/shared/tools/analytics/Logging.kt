/*
 * Top-level logging helpers that forward to AnalyticsLog.
 */
package obnotix.android.shared.tools.analytics

/** Kotlin forms of [AnalyticsLog.log] and [AnalyticsLog.logException]. */
fun log(message: String) = AnalyticsLog.log(message)

fun logException(throwable: Throwable) = AnalyticsLog.logException(throwable)

/**
 * Without JvmName this would compile to the same static signature as log(String) above.
 */
@JvmName("logMessage")
fun String.log() = AnalyticsLog.log(this)

fun Throwable.log() = AnalyticsLog.log(toString())

@JvmName("logThrown")
fun Throwable.logException() = AnalyticsLog.logException(this)
