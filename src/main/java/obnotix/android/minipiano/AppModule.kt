package obnotix.android.minipiano

import android.app.Activity
import android.content.Context
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import java.lang.ref.WeakReference
import org.koin.dsl.module
//pending import obnotix.android.minipiano.ads.AdAdapterFactory
//pending import obnotix.android.minipiano.ads.ui.adapters.AdAdapterCollection
//pending import obnotix.android.minipiano.ads.ui.adapters.CombiningInitJob
//pending import obnotix.android.minipiano.ads.ui.adapters.ConsentInitJob
//pending import obnotix.android.minipiano.billing.BillingManager
//pending import obnotix.android.minipiano.billing.RemoveAdsLauncher
//pending import obnotix.android.minipiano.billing.RemoveAdsPresenter
//pending import obnotix.android.minipiano.billing.RemoveAdsState
//pending import obnotix.android.shared.admob.AdInitJob
import obnotix.android.shared.minipiano.jobs.Job2
//pending import obnotix.android.shared.minipiano.lifecycle.PianoLifecycle
import obnotix.android.shared.minipiano.ratings.SamsungRatingManager
import obnotix.android.shared.minipiano.ratings.StoreRatingManagersConfig
import obnotix.android.shared.tools.analytics.AnalyticsLog
import obnotix.android.shared.tools.analytics.ConfigSource
import obnotix.android.shared.tools.analytics.MapConfigSource
import obnotix.android.shared.tools.analytics.RemoteConfigProvider
import obnotix.android.shared.tools.analytics.reporter.SamplerStatsProvider
import obnotix.android.shared.tools.analytics.reporter.StatsdClientSettings

/**
 * Koin module: each single is built once and shared, and each factory builds a new instance on
 * every lookup.
 */
val appModule = module {
	single<ConfigSource> {
		try {
			val remoteConfigSettings = FirebaseRemoteConfigSettings.Builder().build()
			val fc = FirebaseRemoteConfig.getInstance().apply {
				setConfigSettingsAsync(remoteConfigSettings)
				// The fetch is not awaited, so fetched values only take effect once activation
				// finishes in the background.
				fetchAndActivate()
			}
			RemoteConfigProvider(fc)
		} catch (t: Throwable) {
			// fall back to local defaults when remote config is unavailable
			AnalyticsLog.logException(t)
			// The fallback holds only the review flag, so Play Core review stays off without
			// remote config.
			MapConfigSource(hashMapOf(
				"rmc_use_play_core_review" to false
			))
		}
	}

	// RemoveAdsState resolves to the same BillingManager singleton, so both share one billing
	// state.
//pending 	single<RemoveAdsState> {
//pending 		get<BillingManager>()
//pending 	}
//pending 	single {
//pending 		BillingManager(get<Context>())
//pending 	}
//pending 	single<RemoveAdsLauncher> {
//pending 		RemoveAdsPresenter()
//pending 	}

//pending 	factory {
//pending 		get<AdAdapterFactory>().createCollection()
//pending 	}
//pending 	factory {
//pending 		AdAdapterFactory(get())
//pending 	}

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

	// Being a single, the activity parameter is used only on first creation; the WeakReference
	// keeps the job from holding that activity alive.
//pending 	single<Job2> { (activity: Activity) ->
//pending 		CombiningInitJob(
//pending 			AdInitJob(get<Context>(), "ca-app-pub-0000000000000000~0000000000", get()),
//pending 			ConsentInitJob(WeakReference(activity))
//pending 		)
//pending 	}

	// A new lifecycle is built for every lookup.
//pending 	factory<PianoLifecycle> {
//pending 		CombinedInitAndConfig(get(), get())
//pending 	}
}
