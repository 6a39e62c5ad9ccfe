/*
 * Shows the dark mode dialog as a composable, pulling its dependencies from the current Koin scope
 * and keeping the selected option and visibility in remembered state. A LaunchedEffect mirrors
 * isOpened into visibility and starts the dialog timer. A DarkModeChangeListener receives the same
 * state objects, and DarkModeContent is drawn inside a fading AnimatedVisibility with that
 * listener, so a choice hides the dialog and updates the selection.
 */
package obnotix.android.shared.minipiano.darkmode

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.bumptech.glide.Glide
import org.koin.compose.currentKoinScope
import obnotix.android.shared.DarkModeResolver
import obnotix.android.shared.DarkModeThemeOption
import obnotix.android.shared.minipiano.preferences.AppPreferences
import obnotix.android.shared.tools.analytics.reporter.DurationTracker
import obnotix.android.shared.visualpiano.implementations.keyimages.PianoKeyRenderer

@Composable
fun DarkModeDialog(isOpened: Boolean, isSwitchOn: Boolean = true, onDismiss: () -> Unit) {
    val scope = currentKoinScope()
    // remember(scope) fetches each dependency once per Koin scope instead of on every
    // recomposition.
    val appPreferences: AppPreferences = remember(scope) { scope.get() }
    val darkModeHelper: DarkModeResolver = remember(scope) { scope.get() }
    val visualPiano: PianoKeyRenderer = remember(scope) { scope.get() }
    val glide: Glide = remember(scope) { scope.get() }
    val durationTracker: DurationTracker = remember(scope) { scope.get() }
    val context = LocalContext.current

    val initialPreference = appPreferences.darkModePreference
    // The preference is read on each recomposition, but remember uses it only on first
    // composition, so later preference changes do not reset the selection.
    val selectedOption = remember { mutableStateOf(initialPreference) }
    // Starting at false means the dialog fades in only after the effect copies isOpened into this
    // state.
    val isDialogVisible = remember { mutableStateOf(false) }
    val isAndroid12 = remember { DarkModeResolver.isAndroid12OrLater() }

    // Reruns on every isOpened change; the timer starts only when the dialog opens, and the
    // listener ends it under the same key.
    LaunchedEffect(isOpened) {
        isDialogVisible.value = isOpened
        if (isOpened) {
            durationTracker.startTimer("DarkModeDialog")
        }
    }

    // A new listener is built on every recomposition, but each one writes the same remembered
    // state objects.
    val callback = DarkModeChangeListener(
        selectedOption,
        durationTracker,
        onDismiss,
        isDialogVisible,
        appPreferences,
        darkModeHelper,
        visualPiano,
        glide,
        context
    )

    // Visibility follows isDialogVisible rather than isOpened, so the listener can fade the dialog
    // out before the caller changes isOpened.
    AnimatedVisibility(
        visible = isDialogVisible.value,
        enter = fadeIn(),
        exit  = fadeOut()
    ) {
        DarkModeContent(
            selectedOption.value,
            isSwitchOn,
            isAndroid12,
            callback
        )
    }
}
