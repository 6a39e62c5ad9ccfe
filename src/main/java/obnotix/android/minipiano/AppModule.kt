/*
 * Declares the Koin dependency graph for the app: shared singletons for remote config, billing,
 * stats settings and the ad init job, plus factories that build a fresh instance per request for
 * ad adapters, rating managers and the lifecycle view model. RemoveAdsState resolves to the same
 * BillingManager singleton, so billing and the remove-ads state are one object.
 */
package obnotix.android.minipiano

import android.app.Activity
import android.content.Context
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import java.lang.ref.WeakReference
import org.koin.dsl.module
import obnotix.android.minipiano.ads.AdAdapterFactory
import obnotix.android.minipiano.ads.ui.adapters.AdAdapterCollection
import obnotix.android.minipiano.ads.ui.adapters.CombiningInitJob
import obnotix.android.minipiano.ads.ui.adapters.ConsentInitJob
import obnotix.android.minipiano.billing.BillingManager
import obnotix.android.minipiano.billing.RemoveAdsLauncher
import obnotix.android.minipiano.billing.RemoveAdsPresenter
import obnotix.android.minipiano.billing.RemoveAdsState
import obnotix.android.shared.admob.AdInitJob
import obnotix.android.shared.minipiano.jobs.Job2
import obnotix.android.shared.minipiano.lifecycle.PianoLifecycle
import obnotix.android.shared.minipiano.ratings.SamsungRatingManager
import obnotix.android.shared.minipiano.ratings.StoreRatingManagersConfig
import obnotix.android.shared.tools.analytics.AnalyticsLog
import obnotix.android.shared.tools.analytics.ConfigSource
import obnotix.android.shared.tools.analytics.MapConfigSource
import obnotix.android.shared.tools.analytics.RemoteConfigProvider
import obnotix.android.shared.tools.analytics.reporter.SamplerStatsProvider
import obnotix.android.shared.tools.analytics.reporter.StatsdClientSettings

val appModule = module {
	single<ConfigSource> {
		try {
			val remoteConfigSettings = FirebaseRemoteConfigSettings.Builder().build()
			// fetchAndActivate is started without waiting for its Task, so early reads may see
			// defaults or previously activated values until the fetch finishes.
			val fc = FirebaseRemoteConfig.getInstance().apply {
				setConfigSettingsAsync(remoteConfigSettings)
				fetchAndActivate()
			}
			RemoteConfigProvider(fc)
		} catch (t: Throwable) {
			// fall back to local defaults when remote config is unavailable
			AnalyticsLog.logException(t)
			// Used when remote config setup throws, and it supplies only this key, which turns
			// Play Core review off.
			MapConfigSource(hashMapOf(
				"rmc_use_play_core_review" to false
			))
		}
	}

	// Binds the interface to the BillingManager singleton rather than creating a second instance,
	// and Koin resolves it on first use regardless of declaration order.
	single<RemoveAdsState> {
		get<BillingManager>()
	}
	single {
		BillingManager(get<Context>())
	}
	single<RemoveAdsLauncher> {
		RemoveAdsPresenter()
	}

	// Each request builds a new collection through a freshly built AdAdapterFactory.
	factory {
		get<AdAdapterFactory>().createAdapterCollection()
	}
	factory {
		AdAdapterFactory(get())
	}

	factory { StoreRatingManagersConfig(
		listOf(PlayReviewRater(), SamsungRatingManager())
	) }

	single {
		val hostName = "stats.example"
		// Release builds report to port 11000 and all other builds to 11001.
		val port = if(StatsdClientSettings.Companion.isReleaseBuild(get())) {
			11000
		} else {
			11001 // dev port
		}
		StatsdClientSettings(hostName, port)
	}
	single { SamplerStatsProvider(get(), get()) }

	// Callers must pass the Activity as a Koin parameter; because this is a single, the first
	// Activity supplied is kept and later parameters are ignored.
	single<Job2> { (activity: Activity) ->
		CombiningInitJob(
			AdInitJob(get<Context>(), "ca-app-pub-0000000000000000~0000000000", get()),
			ConsentInitJob(WeakReference(activity))
		)
	}

	factory<PianoLifecycle> {
		MiniPianoLiteViewModel(get(), get())
	}
}
