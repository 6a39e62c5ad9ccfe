/*
 * Declares a Koin module that wires the ad objects: a shared customization record and connectivity
 * checker, plus factories that build a new ad loading controller, ad manager or interval timer on
 * each request. Factories needing the host screen read it positionally from call-site parameters,
 * so callers must pass the activity reference at index 0 and the view group reference at index 1.
 */
package obnotix.android.minipiano.di

import android.app.Activity
import android.content.pm.ApplicationInfo
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import java.lang.ref.WeakReference
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module
import obnotix.android.minipiano.ads.ui.AdLoadingController
import obnotix.android.minipiano.ads.ui.AdManager
import obnotix.android.minipiano.ads.ui.ConnectivityChecker
import obnotix.android.minipiano.ads.ui.IntervalTimer
import obnotix.android.minipiano.ads.ui.adapters.AdAdapterCollection
import obnotix.android.shared.minipiano.config.Customization
import obnotix.android.shared.minipiano.preferences.AppPreferences
import obnotix.android.shared.tools.analytics.ReviewConfig
import obnotix.android.shared.tools.analytics.reporter.AnalyticsReporter

/**
 * Each definition is built by a named function that takes the Koin scope and the call-site
 * parameters.
 */
val adsModule: Module = module { registerDefinitions(this) }

private fun registerDefinitions(module: Module) {

	module.single<Customization> { createSupportInfo(this, it) }

	module.factory<AdLoadingController> { createAdController(this, it) }

	module.single<ConnectivityChecker> { createNetworkMonitor(this, it) }

	module.factory<AdManager> { createAdDisplay(this, it) }

	module.factory<IntervalTimer> { createAdCoordinator(this, it) }
}

private fun createSupportInfo(scope: Scope, params: ParametersHolder): Customization {

	return Customization(
		"support@app.example",
		"",
	)
}

private fun createAdController(scope: Scope, params: ParametersHolder): AdLoadingController {

	// Index 0 holds the activity and index 1 the container, but the constructor receives the
	// container first and the activity second.
	val banner = params.get<WeakReference<FragmentActivity>>(0)
	val placeholder = params.get<WeakReference<ViewGroup>>(1)
	val adsFactory = scope.get<AdAdapterCollection>()

	// Masking the flags makes this true only when the FLAG_DEBUGGABLE bit is set.
	val isDebuggable = (scope.androidApplication().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) == ApplicationInfo.FLAG_DEBUGGABLE

	val coroutineDispatcher = Dispatchers.IO

	return AdLoadingController(
		placeholder,
		banner,
		adsFactory,
		isDebuggable,
		coroutineDispatcher,
	)
}

private fun createNetworkMonitor(scope: Scope, params: ParametersHolder): ConnectivityChecker {

	val connectivityManager = scope.androidApplication().getSystemService(ConnectivityManager::class.java)
	// This local name shadows the Koin scope parameter, and because the checker is a singleton it
	// keeps this main-thread scope for the app's lifetime.
	val scope = MainScope()
	val coroutineDispatcher = Dispatchers.IO
	// Passed on as milliseconds, so 25 seconds becomes 25000.
	val debounceInterval = 25.seconds
	return ConnectivityChecker(
		connectivityManager,
		scope,
		coroutineDispatcher,
		debounceInterval.inWholeMilliseconds
	)
}

private fun createAdDisplay(scope: Scope, params: ParametersHolder): AdManager {

	val activity = params.get<WeakReference<FragmentActivity>>(0)
	val banner = params.get<WeakReference<ViewGroup>>(1)
	val networkMonitor = scope.get<ConnectivityChecker>()
	val analyticsReporter = scope.get<AnalyticsReporter>()
	val coroutineDispatcher = Dispatchers.IO

	return AdManager(
		networkMonitor,
		activity,
		banner,
		analyticsReporter,
		coroutineDispatcher
	)
}

private fun createAdCoordinator(scope: Scope, params: ParametersHolder): IntervalTimer {

	// The caller must pass a suspending callback as parameter 0, which is handed on to the timer.
	val onFilled = params.get<suspend () -> Unit>(0)
	// Each timer gets its own IO-dispatched scope that no lifecycle cancels.
	val coroutineScope = CoroutineScope(Dispatchers.IO)
	// The configured delay counts seconds, so a value of 30 gives a 30-second interval.
	val interval = scope.get<ReviewConfig>().adRefreshDelay.seconds
	val prefs = scope.get<AppPreferences>()
	return IntervalTimer(interval, onFilled, coroutineScope, prefs)
}
