/*
 * Declares a Koin module binding CrashReporter to one BugsnagReporter, built on first injection
 * because createdAtStart is false.
 */
package obnotix.android.shared.tools.analytics

import org.koin.core.module.Module
import org.koin.dsl.module
import obnotix.android.shared.tools.analytics.reporting.BugsnagReporter
import obnotix.android.shared.tools.analytics.reporting.CrashReporter

private val module: Module = module(createdAtStart = false) {
    single<CrashReporter> { BugsnagReporter() }
}

fun getModule() = module
