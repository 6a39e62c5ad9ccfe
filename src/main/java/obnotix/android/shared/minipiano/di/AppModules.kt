/*
 * Declares the app's Koin dependency graph, where each single is created once on first request and
 * shared, and each factory builds a new object on every request. Constructor arguments come from
 * other entries through get(), so entries can refer to ones declared further down; nothing is
 * built until something asks for it. Preferences, analytics and MIDI device handling are shared
 * singletons, while view models, dialog helpers and feedback objects are rebuilt per request.
 * Entries typed as an interface, such as StatsMarker or SettingsRepository, can be requested only
 * by that interface type.
 */
package obnotix.android.shared.minipiano.di

import android.content.Context
import android.content.SharedPreferences
import android.media.AudioManager
import android.media.midi.MidiManager
import android.preference.PreferenceManager
import com.bumptech.glide.Glide
import kotlinx.coroutines.flow.MutableSharedFlow
import pelrofen.PelroFenManager
import nl.obnotix.android.shared.miditools.addons.MidiDeviceRegistry
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module
import obnotix.android.shared.DarkModeResolver
import obnotix.android.shared.minipiano.AppEnvironment
import obnotix.android.shared.minipiano.analyticsdata.PreferenceSnapshot
import obnotix.android.shared.minipiano.popups.AppAge
import obnotix.android.shared.minipiano.darkmode.ThemeChangeHandler
import obnotix.android.shared.minipiano.fragments.PianoFragmentActivity
import obnotix.android.shared.minipiano.fragments.feedback.FeedbackEmailBuilder
import obnotix.android.shared.minipiano.fragments.feedback.FeedbackSender
import obnotix.android.shared.minipiano.fragments.feedback.FeedbackViewModel
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.AdjustmentSettingsViewModel
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.MidiAdjustmentRepository
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.SettingsRepository
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.audio.AudioDriverSettings
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.audio.PackageChecker
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.audio.SamplerInfoReader

import obnotix.android.shared.minipiano.fragments.redesign2018.settings.viewmodel.ChannelSelectionViewModel
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.viewmodel.SettingsViewModel
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.viewmodel.SettingsViewModel2
import obnotix.android.shared.minipiano.helper.BasuriDialogHelper
import obnotix.android.shared.minipiano.helper.DeviceInfoReporter
import obnotix.android.shared.minipiano.helper.InternetPermissionChecker
import obnotix.android.shared.minipiano.helper.OrientationHelper
import obnotix.android.shared.minipiano.helper.SamplerLoggingListener
import obnotix.android.shared.minipiano.helper.SamplerStarter
import obnotix.android.shared.minipiano.helper.TempoLabels
import obnotix.android.shared.minipiano.helper.notenames.NoteNameLocalizer
import obnotix.android.shared.minipiano.helper.notenames.NoteNameProvider
import obnotix.android.shared.minipiano.jobs.ImmediateJob
import obnotix.android.shared.minipiano.jobs.Job2
import obnotix.android.shared.minipiano.midi.device.DeviceStateHolder
import obnotix.android.shared.minipiano.devicemanager.MidiDeviceManager
import obnotix.android.shared.minipiano.midi.pairing.platform.MidiDeviceManager as AndroidMidiDeviceHandler
import obnotix.android.shared.minipiano.midi3.LegacyMidiDeviceHandler
import obnotix.android.shared.minipiano.playback.PianoMidiController
import obnotix.android.shared.minipiano.preferences.AppPreferences
import obnotix.android.shared.minipiano.ratings.AmplifyFeedbackSettings
import obnotix.android.shared.minipiano.ratings.ApiFeedbackSettings
import obnotix.android.shared.minipiano.ratings.FeedbackDialogCollector
import obnotix.android.shared.minipiano.ratings.RatingCollectorSelector
import obnotix.android.shared.minipiano.songs.dialog.SongDialogRepository
import obnotix.android.shared.minipiano.songs.dialog.SongPreviewPlayer
import obnotix.android.shared.minipiano.volume.VolumeMonitor
import obnotix.android.shared.minipiano.volume.observeVolumeChanges
import obnotix.android.shared.tools.analytics.ConfigSource
import obnotix.android.shared.tools.analytics.ReviewConfig
import obnotix.android.shared.tools.analytics.reporter.AnalyticsReporter
import obnotix.android.shared.tools.analytics.reporter.DefaultStatsMarker
import obnotix.android.shared.tools.analytics.reporter.DurationTracker
import obnotix.android.shared.tools.analytics.reporter.MetricsReporter
import obnotix.android.shared.tools.analytics.reporter.SamplerSettings
import obnotix.android.shared.tools.analytics.reporter.SamplerStatsProvider
import obnotix.android.shared.tools.analytics.reporter.SessionTimer
import obnotix.android.shared.tools.analytics.reporter.StatsMarker
import obnotix.android.shared.visualpiano.DefaultDispatcherProvider
import obnotix.android.shared.visualpiano.DispatcherProvider
import obnotix.android.shared.visualpiano.implementations.keyimages.PianoKeyRenderer
import obnotix.apollo.contract.NameFormatter
import obnotix.apollo.localized.india.LocalizedApollo


val appModule =
    module {
        // AppPreferences is the one preference object that the song player, note-name formatters,
        // dark mode, volume and sampler settings all read from, so every consumer sees the same
        // preference values.
        single {
            AppPreferences(
                androidApplication(),
                get<SharedPreferences>(),
                get<DeviceStateHolder>(),
                get<AppEnvironment>(),
            )
        }

        // Binds the default SharedPreferences, which AppPreferences then receives through
        // get<SharedPreferences>().
        single { PreferenceManager.getDefaultSharedPreferences(androidApplication()) }
        single { MidiDeviceRegistry(androidApplication()) }

        single { SongPreviewPlayer(androidApplication(), get<AppPreferences>()) }

        single { SessionTimer(get()) }

        single { AppEnvironment(androidApplication()) }

        single { TempoLabels(androidApplication()) }

        single<StatsMarker> { DefaultStatsMarker() }
        // AnalyticsReporter is created only when first requested, so the MetricsReporter and
        // StatsMarker it needs are resolved at that time rather than in declaration order.
        single { AnalyticsReporter(androidApplication(), get<StatsMarker>(), get<MetricsReporter>()) }
        // A factory, so every request for SamplerSettings builds a new PreferenceSnapshot over the
        // shared AppPreferences.
        factory<SamplerSettings> { PreferenceSnapshot(get<AppPreferences>()) }
        single { MetricsReporter(get<SamplerStatsProvider>()) }

        single { SongDialogRepository(androidApplication()) }
        single { DurationTracker(get()) }
        single { ReviewConfig(get<ConfigSource>()) }

        single { PianoKeyRenderer(androidApplication(), get()) }

        // Each request builds new lists holding fresh RatingCollectorSelector and
        // FeedbackDialogCollector instances, and the third list is always empty.
        factory {
            AmplifyFeedbackSettings(
                listOf(RatingCollectorSelector()),
                listOf(FeedbackDialogCollector()),
                emptyList(),
            )
        }

        single<DispatcherProvider> { DefaultDispatcherProvider() }
        // One shared MutableSharedFlow<Any> with no replay and no buffer, so values emitted while
        // nothing is collecting are dropped. Because Koin keys entries by class, a request for any
        // MutableSharedFlow type receives this same instance.
        single { MutableSharedFlow<Any>() }
        // All four constructor arguments are inferred from the parameter types of
        // PianoMidiController and resolved from this module.
        single { PianoMidiController(androidApplication(), get(), get(), get(), get()) }
        single { DeviceStateHolder() }
        // The device manager takes two handlers. The platform handler is the shared singleton from
        // further down, while the LegacyMidiDeviceHandler is built inline, is not registered
        // anywhere, and so belongs to this manager only.
        single {
            MidiDeviceManager(
                androidApplication(),
                listOf(
                    get<AndroidMidiDeviceHandler>(),
                    LegacyMidiDeviceHandler(androidApplication()),
                ),
                get(),
            )
        }

        // Registered only under SettingsRepository, so a request for MidiAdjustmentRepository by
        // its own type would not resolve.
        single<SettingsRepository> { MidiAdjustmentRepository(get()) }

        factory { AdjustmentSettingsViewModel(get(), get()) }
        factory { SettingsViewModel2(get(), get(), get()) }
        factory { ChannelSelectionViewModel(get()) }

        // Requests for Job2 always get a new ImmediateJob.
        factory<Job2> { ImmediateJob() }

        // The submit endpoint is fixed here and passed to every new ApiFeedbackSettings.
        factory { ApiFeedbackSettings("https://www.app.example/feedback/submit.json") }

        factory { BasuriDialogHelper(get(), get(), get()) }
        // Passes the activity class itself, not an instance, so consumers can point at
        // PianoFragmentActivity without it being created.
        factory { MainActivitySetting(PianoFragmentActivity::class.java) }
        factory { OrientationHelper() }

        factory { SettingsViewModel(get(), get(), get(), get(), get(), get()) }

        single { PackageChecker(androidApplication()) }
        factory { SamplerInfoReader(androidApplication()) }

        single { AudioDriverSettings(androidApplication()) }

        single<PelroFenManager.Logger> { SamplerLoggingListener() }

        // Exposes the application's Resources, so classes can get them without needing a Context.
        single { androidApplication().resources }
        // NameFormatter and LocalizedApollo each get their own implementation, and both read the
        // shared AppPreferences.
        single<NameFormatter> { NoteNameProvider(get<AppPreferences>()) }
        single<LocalizedApollo> { NoteNameLocalizer(get<AppPreferences>()) }

        single { DeviceInfoReporter(androidApplication(), get<AnalyticsReporter>()) }

        // Each resolver receives the live dark-mode preference flow and the legacy key design
        // preference at the time it is created.
        factory {
            DarkModeResolver(
                androidApplication(),
                get<AppPreferences>().darkModePreferencePref.valueFlow,
                get<AppPreferences>().useLegacyKeyDesign,
            )
        }

        // Glide.get returns Glide's process-wide instance, so this factory hands back the same
        // object on every request even though it is a factory.
        factory { Glide.get(androidApplication()) }
        single { ThemeChangeHandler(get(), get(), get()) }
        single { SamplerStarter(get(), get(), androidApplication()) }
        // The alias separates this platform-level handler from the devicemanager
        // MidiDeviceManager. It receives the system MidiManager service, which is looked up once
        // when the singleton is first built.
        single { AndroidMidiDeviceHandler(androidApplication(), androidApplication().getSystemService(MidiManager::class.java), get(), get()) }

        // Every VolumeMonitor gets a new volume-change source from observeVolumeChanges, together
        // with the system AudioManager and four volume and mute preferences from the shared
        // AppPreferences.
        factory { VolumeMonitor(androidApplication().getSystemService(Context.AUDIO_SERVICE) as AudioManager, observeVolumeChanges(androidApplication()), get<AppPreferences>().manuallyMutedPref, get<AppPreferences>().appVolumePref, get<AppPreferences>().metronomeVolumePref, get<AppPreferences>().volumeDialogPref, get<DurationTracker>(), get<AnalyticsReporter>()) }

        // The sender, email builder and permission checker are all factories, so every new
        // FeedbackViewModel gets its own fresh set. They are passed in sender, builder, checker
        // order.
        factory {
            val emailBuilder = get<FeedbackEmailBuilder>()
            val sender = get<FeedbackSender>()
            val permissionChecker = get<InternetPermissionChecker>()
            FeedbackViewModel(sender, emailBuilder, permissionChecker)
        }
        // The email builder gets a new SamplerInfoReader, which is also a factory, along with the
        // shared AnalyticsReporter.
        factory {
            val application = androidApplication()
            val analyticsReporter = get<AnalyticsReporter>()
            val samplerInfoReader = get<SamplerInfoReader>()
            FeedbackEmailBuilder(application, samplerInfoReader, analyticsReporter)
        }
        factory { FeedbackSender(androidApplication(), get(), get(), get(), get()) }
        factory { InternetPermissionChecker(androidApplication()) }

        // A single, so the whole app process shares one AppAge built from the application context.
        single { AppAge(androidApplication()) }
    }
