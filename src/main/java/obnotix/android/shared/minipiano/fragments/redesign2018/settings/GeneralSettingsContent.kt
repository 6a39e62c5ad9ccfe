package obnotix.android.shared.minipiano.fragments.redesign2018.settings

import android.content.Context
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.compose.koinInject
import obnotix.android.shared.minipiano.darkmode.DarkModeDialog
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.compose.SettingClickListener
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.compose.base.renderScreen
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.viewmodel.SettingsViewModel
import obnotix.android.shared.minipiano.volume.ManagedVolumeDialog
import obnotix.android.shared.minipiano.volume.VolumeMonitor

/**
 * Remembers a scroll state whose position is read from the "scroll_values" preferences under the
 * given key and written back (by ScrollPrefsEffect) when the composable leaves composition.
 */
@Composable
fun rememberScrollStateByPref(key: String): ScrollState {
    val context = LocalContext.current
    val preferences = remember { context.getSharedPreferences("scroll_values", Context.MODE_PRIVATE) }
    // Read only on first composition; the position is stored as a float and truncated here.
    val initial = remember { preferences.getFloat(key, 0.0f).toInt() }
    val scrollState = rememberScrollState(initial)
    DisposableEffect(Unit) {
        ScrollPrefsEffect(preferences, key, scrollState)
    }
    return scrollState
}

/**
 * The general settings list, each row reporting its item to the listener, with the dark-mode and
 * volume dialogs that the view model's effects open.
 */
@Composable
fun GeneralSettingsContent(
    scrollState: ScrollState,
    listener: SettingClickListener,
    isTransposeDialogShowing: Boolean,
    settingsState: SettingsViewModel.State,
    isDarkModeDialogShowing: Boolean,
    darkModeDialogState: MutableStateFlow<Boolean>,
    transposeDialogState: MutableStateFlow<Boolean>,
) {
    Box {
        renderScreen(
            items = settingsState.items.map { item ->
                // The click lambda is kept while the item is unchanged.
                item.toSettingItem(onClick = remember(listener, item) { { listener.onSettingClick(item) } })
            },
            scrollState = scrollState,
        )

        DarkModeDialog(
            isOpened = isDarkModeDialogShowing,
            onDismiss = { darkModeDialogState.value = false },
        )

        val volumeMonitor: VolumeMonitor = koinInject()
        val volumeState = volumeMonitor.state.collectAsState()
        LaunchedEffect(isTransposeDialogShowing) {
            if (isTransposeDialogShowing) volumeMonitor.show(fromButtonInteraction = false)
        }
        // Closing the panel lowers the flag, so the row opens it again next time.
        LaunchedEffect(volumeState.value.show) {
            if (!volumeState.value.show) transposeDialogState.value = false
        }
        ManagedVolumeDialog(volumeMonitor)
    }
}
