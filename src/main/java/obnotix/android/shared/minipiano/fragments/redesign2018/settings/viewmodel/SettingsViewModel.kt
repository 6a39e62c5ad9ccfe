/*
 * Builds the list of general settings rows for the UI and turns taps on those rows into preference
 * changes or one-shot effects. Each public call ends by rebuilding the whole State through
 * buildState from current preferences and the injected readers, rather than patching single items.
 * Dialogs and navigation go out through events, a shared flow with no replay, so an effect emitted
 * while nothing collects is not kept. The audio engine switch runs on the IO dispatcher and keeps
 * loading and selectedTheme as fields between its two rebuilds.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import obnotix.android.shared.DarkModeResolver
import obnotix.android.shared.minipiano.config.Customization
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.audio.AudioDriverSettings
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.audio.PackageChecker
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.audio.SamplerInfoReader
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.compose.GeneralSettingsItem
import obnotix.android.shared.minipiano.preferences.AppPreferences
import obnotix.android.shared.minipiano.preferences.ScreenOrientation
import obnotix.android.shared.tools.analytics.SafeAnalytics

/**
 * The dispatcher is a parameter so that the preference write and the setOpenSles call can run on a
 * supplied dispatcher; the public constructor below fixes it to Dispatchers.IO.
 */
class SettingsViewModel private constructor(
    private val preferences: AppPreferences,
    private val premiumStatus: Customization,
    private val adsConfig: PackageChecker,
    private val themeRepository: SamplerInfoReader,
    private val darkModeOption: AudioDriverSettings,
    private val billing: DarkModeResolver,
    private val ioDispatcher: CoroutineDispatcher,
) : ViewModel() {

    constructor(
        preferences: AppPreferences,
        premiumStatus: Customization,
        adsConfig: PackageChecker,
        themeRepository: SamplerInfoReader,
        darkModeOption: AudioDriverSettings,
        billing: DarkModeResolver,
    ) : this(preferences, premiumStatus, adsConfig, themeRepository, darkModeOption, billing, Dispatchers.IO)

    /**
     * One-shot requests for the UI; ScreenOrientationDialog carries every ScreenOrientation value
     * plus the stored one, so the dialog can preselect it.
     */
    sealed interface Effect {
        data object RemoveAds : Effect
        data object VolumeDialog : Effect
        data object DarkModeDialog : Effect
        data object ChinaPrivacyPolicy : Effect
        data object ChinaUserAgreement : Effect
        data object About : Effect
        data class ScreenOrientationDialog(
            val entries: List<ScreenOrientation>,
            val current: ScreenOrientation,
        ) : Effect
    }

    data class State(val items: List<GeneralSettingsItem>)

    /**
     * True only while the audio engine switch is running, between its two refreshes, and passed
     * into the AudioEngineInfo row.
     */
    private var loading = false
    /**
     * Property initializers run in declaration order, so loading and selectedTheme must stay above
     * _state, whose initial buildState call reads both.
     */
    private var selectedTheme: String = themeRepository.readInfo()

    private val _state = MutableStateFlow(buildState())
    val state: MutableStateFlow<State> = _state

    /**
     * The single extra buffer slot lets tryEmit succeed without suspending when one effect is
     * still waiting for its collector.
     */
    private val _events = MutableSharedFlow<Effect>(replay = 0, extraBufferCapacity = 1)
    val events: MutableSharedFlow<Effect> = _events

    init {
        viewModelScope.launch {
            // Rebuild only when the shown dark mode item no longer matches the preference
            preferences.darkModePreferencePref.valueFlow.collectLatest { newValue ->
                val currentDarkMode = _state.value.items
                    .filterIsInstance<GeneralSettingsItem.DarkMode>()
                    .firstOrNull()

                if (currentDarkMode?.themeOption != newValue) {
                    refreshState()
                }
            }
        }
    }

    /**
     * Called with the orientation picked in the dialog sent by ForcedScreenOrientation; the
     * rebuild shows the new value.
     */
    fun setScreenOrientation(orientation: ScreenOrientation) {
        preferences.setForcedOrientation(orientation)
        _state.value = buildState()
    }

    /**
     * Every branch falls through to the closing rebuild; for UseNewAudioEngine that rebuild does
     * not wait for the launched coroutine.
     */
    fun onAction(item: GeneralSettingsItem) {
        when (item) {
            is GeneralSettingsItem.AudioEngineInfo -> {
                // Only rereads the info string; the closing rebuild puts it on screen.
                selectedTheme = themeRepository.readInfo()
            }

            is GeneralSettingsItem.Volume -> {
                _events.tryEmit(Effect.VolumeDialog)
            }

            is GeneralSettingsItem.DarkMode -> {
                _events.tryEmit(Effect.DarkModeDialog)
            }

            is GeneralSettingsItem.FullScreen -> {
                preferences.isFullScreen = !preferences.isFullScreen

                // Reads the value after the toggle, so false turning true sends
                // switch_fullscreen_on.
                SafeAnalytics.track(
                    "switch_fullscreen_" + if (preferences.isFullScreen) "on" else "off",
                    null,
                )
            }

            is GeneralSettingsItem.ForcedScreenOrientation -> {
                _events.tryEmit(
                    Effect.ScreenOrientationDialog(
                        entries = ScreenOrientation.entries,
                        current = preferences.getForcedOrientation(),
                    )
                )
            }

            is GeneralSettingsItem.KeepScreenOn -> {
                preferences.isKeepScreenOn = !preferences.isKeepScreenOn
            }

            is GeneralSettingsItem.HideOutOfSeasonSongs -> {
                preferences.isHideSeasonalSongs = !preferences.isHideSeasonalSongs
            }

            is GeneralSettingsItem.UseNewAudioEngine -> {
                // Order matters: show loading, flip and apply on IO, clear loading, then read the
                // info only after setOpenSles has run, and show it.
                viewModelScope.launch {
                    loading = true
                    refreshState()

                    withContext(ioDispatcher) {
                        // The flipped flag goes straight to setOpenSles, so a legacy value of true
                        // calls setOpenSles(true).
                        preferences.isUseLegacyAudioEngine = !preferences.isUseLegacyAudioEngine
                        darkModeOption.setOpenSles(preferences.isUseLegacyAudioEngine)
                    }

                    loading = false
                    selectedTheme = themeRepository.readInfo()

                    refreshState()
                }
            }

            is GeneralSettingsItem.RemoveAds -> {
                _events.tryEmit(Effect.RemoveAds)
            }

            is GeneralSettingsItem.ChinaPrivacyPolicy -> {
                _events.tryEmit(Effect.ChinaPrivacyPolicy)
            }

            is GeneralSettingsItem.ChinaUserAgreement -> {
                _events.tryEmit(Effect.ChinaUserAgreement)
            }

            is GeneralSettingsItem.About -> {
                _events.tryEmit(Effect.About)
            }
        }

        _state.value = buildState()
    }

    /**
     * Row order is fixed: RemoveAds and DarkMode when their checks pass, seven fixed rows, the two
     * China rows on a China build, About last. With no optional rows that gives 8 items, with all
     * of them 12.
     */
    private fun buildState(): State {
        val items = mutableListOf<GeneralSettingsItem>()

        if (adsConfig.isKnownApp()) {
            items += GeneralSettingsItem.RemoveAds
        }

        if (billing.isEnabled()) {
            items += GeneralSettingsItem.DarkMode(
                themeOption = preferences.getDarkModePreference(),
            )
        }

        items += listOf(
            GeneralSettingsItem.Volume,
            GeneralSettingsItem.FullScreen(preferences.isFullScreen),
            GeneralSettingsItem.ForcedScreenOrientation(preferences.getForcedOrientation()),
            GeneralSettingsItem.KeepScreenOn(preferences.isKeepScreenOn),
            GeneralSettingsItem.HideOutOfSeasonSongs(preferences.isHideSeasonalSongs),
            GeneralSettingsItem.AudioEngineInfo(selectedTheme, loading),
            GeneralSettingsItem.UseNewAudioEngine(!preferences.isUseLegacyAudioEngine),
        )

        if (premiumStatus.chinaBuild) {
            items += listOf(
                GeneralSettingsItem.ChinaPrivacyPolicy,
                GeneralSettingsItem.ChinaUserAgreement,
            )
        }

        items += GeneralSettingsItem.About

        return State(items)
    }

    /**
     * Same as assigning buildState directly; used where the new value must show before the closing
     * rebuild.
     */
    private fun refreshState() {
        _state.value = buildState()
    }
}
