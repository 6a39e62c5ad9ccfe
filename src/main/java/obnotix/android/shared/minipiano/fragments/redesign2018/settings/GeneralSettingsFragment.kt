/*
 * Shows the general settings screen as a Compose view inside a fragment and turns one-shot effects
 * from the settings view model into navigation, dialogs and lifecycle calls. Item clicks go to the
 * view model, and its events flow is collected on the view's lifecycle scope. Each effect either
 * starts an activity, calls the injected lifecycle object, opens the orientation dialog, or raises
 * one of two dialog flags. Those flags are state flows shared by the collector and the composable,
 * which reads them as state and also receives them. A companion function copies two stored
 * preferences into Config.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.AbstractComposeView
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.minipiano.about.AboutActivity
import obnotix.android.shared.minipiano.fragments.redesign2018.dialogs.DialogWindowHelper
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.compose.GeneralSettingsItem
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.compose.SettingClickListener
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.viewmodel.SettingsViewModel
import obnotix.android.shared.minipiano.lifecycle.PianoLifecycle
import obnotix.android.shared.minipiano.config.MenuOption
import obnotix.android.shared.minipiano.preferences.AppPreferences
import obnotix.android.shared.minipiano.preferences.ScreenOrientation
import obnotix.android.shared.visualpiano.Config

/**
 * 일반 설정
 */
class GeneralSettingsFragment : ScrollRestoringFragment() {

    private val viewModel by viewModel<SettingsViewModel>()
    /**
     * Handles the remove-ads, privacy-policy and user-agreement effects, each given the hosting
     * activity.
     */
    private val actions by inject<PianoLifecycle>()

    override fun getScreenName(): String = "GeneralSettings"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // Forwards every click unchanged; the view model decides which effect, if any, follows.
        val listener = object : SettingClickListener {
            override fun onSettingClick(item: GeneralSettingsItem) {
                viewModel.onAction(item)
            }
        }

        // Created fresh on each onCreateView, so a rebuilt view starts with both dialogs closed;
        // true means the dialog should be shown.
        val darkModeDialogState = MutableStateFlow(false)
        val transposeDialogState = MutableStateFlow(false)

        // Runs on the view's lifecycleScope, so it is cancelled when this view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            // With collectLatest a new event cancels a still-running handler, but every branch
            // here is a plain call, so each one completes.
            viewModel.events.collectLatest { action ->
                when (action) {
                    SettingsViewModel.Effect.About -> startActivity(Intent(context, AboutActivity::class.java))
                    SettingsViewModel.Effect.RemoveAds -> actions.onFragmentAttached(requireActivity(), MenuOption.PianoSettingsMenu)
                    is SettingsViewModel.Effect.ScreenOrientationDialog -> showOrientationDialog(action)
                    SettingsViewModel.Effect.ChinaPrivacyPolicy -> actions.openPrivacyPolicy(requireActivity())
                    SettingsViewModel.Effect.ChinaUserAgreement -> actions.openUserAgreement(requireActivity())
                    is SettingsViewModel.Effect.DarkModeDialog -> darkModeDialogState.value = true
                    is SettingsViewModel.Effect.VolumeDialog -> transposeDialogState.value = true
                }
            }
        }

        // Copied into a local so the composable captures the key's value once rather than reading
        // the fragment property on each recomposition.
        val scrollKey = this.scrollKey

        return object : AbstractComposeView(requireContext()) {
            @Composable
            override fun Content() {
                val settingsState by viewModel.state.collectAsState()
                val isDarkDialogShowing by darkModeDialogState.collectAsState()
                val isTransposeDialogShowing by transposeDialogState.collectAsState()
                // Scroll position is kept per scrollKey, so the list reopens where it was left.
                val scrollState = rememberScrollStateByPref(scrollKey)

                ObnotixTheme() {
                    GeneralSettingsContent(
                        scrollState = scrollState,
                        listener = listener,
                        isTransposeDialogShowing = isTransposeDialogShowing,
                        settingsState = settingsState,
                        isDarkModeDialogShowing = isDarkDialogShowing,
                        darkModeDialogState = darkModeDialogState,
                        transposeDialogState = transposeDialogState
                    )

                    // 다이얼로그가 닫힌 상태면 플래그를 내린다
                    LaunchedEffect(isDarkDialogShowing) {
                        if (!isDarkDialogShowing) darkModeDialogState.value = false
                    }
                }
            }
        }
    }

    /**
     * The screen is a Compose view with no ScrollView; scrolling comes from the scroll state built
     * in Content.
     */
    override fun getScrollView(): ScrollView? = null

    private fun showOrientationDialog(effect: SettingsViewModel.Effect.ScreenOrientationDialog) {
        val activity = requireActivity()
        // The checked row is the index of effect.current in effect.entries; if it is absent,
        // indexOf gives -1 and no row is checked.
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(R.string.gy)
            .setSingleChoiceItems(
                effect.entries.map { it.localizedName(requireContext()) }.toTypedArray(),
                effect.entries.indexOf(effect.current)
            ) { dialog, which ->
                onOrientationPicked(dialog, which)
            }.create()

        DialogWindowHelper.show(
            activity = activity,
            dialog = dialog,
        )
    }

    /**
     * Maps the tapped position to an orientation, saves it through the view model, then closes the
     * dialog.
     */
    private fun onOrientationPicked(dialog: DialogInterface, which: Int) {
        val orientation = ScreenOrientation.entries[which]
        viewModel.setScreenOrientation(orientation)
        dialog.dismiss()
    }

    companion object : KoinComponent {
        // 저장된 환경설정을 건반 설정에 반영한다
        fun loadPreferences() {
            // Resolved lazily from Koin on first read, which happens at the next line.
            val appPreferences: AppPreferences by inject()

            // Config keeps no link to the preferences, so later preference changes reach it only
            // when this function runs again.
            Config.selectedIndex = appPreferences.transposeHeight
            Config.enableTouch = appPreferences.shouldTransposeLabels
        }
    }

}
