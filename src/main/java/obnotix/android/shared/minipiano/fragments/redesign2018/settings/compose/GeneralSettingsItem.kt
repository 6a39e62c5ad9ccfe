/*
 * Defines the settings-screen entries as a sealed set of variants, each turning itself into a
 * SettingItem inside composition through toSettingItem. Entries without state are data objects;
 * entries that show a value carry it as a data class field and pass it to a ClickableSettingItem
 * subtitle or trailing slot, or to a SwitchableSettingItem checked state. Every variant forwards
 * the caller's onClick unchanged, so what a tap does is decided by the caller. Because the
 * variants are data types, two entries holding equal fields compare equal.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings.compose

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import obnotix.android.shared.DarkModeThemeOption
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.minipiano.darkmode.displayNameCurrentState
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.compose.base.ClickTarget
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.compose.base.SettingItem
import obnotix.android.shared.minipiano.preferences.ScreenOrientation

/**
 * Sealed, so a `when` over GeneralSettingsItem in this module must cover every variant below or
 * add an else branch.
 */
sealed interface GeneralSettingsItem: SettingItemFactory {

    /**
     * Passes only a title and onClick, so every other ClickableSettingItem parameter keeps its
     * default.
     */
    data object RemoveAds : GeneralSettingsItem {
        @Composable
        override fun toSettingItem(onClick: () -> Unit): SettingItem =
            SettingItem.ClickableSettingItem(
                title = stringResource(R.string.gl),
                onClick = onClick
            )
    }

    /**
     * The info text and the progress flag travel together, so the caller swaps in a new instance
     * to move from loading to showing a result.
     */
    data class AudioEngineInfo(
        val info: String,
        val inProgress: Boolean
    ) : GeneralSettingsItem {
        @Composable
        override fun toSettingItem(onClick: () -> Unit): SettingItem {
            // ClickTarget.Both is set only here, unlike the other clickable entries.
            return SettingItem.ClickableSettingItem(
                title = stringResource(R.string.o),
                clickTarget = ClickTarget.Both,
                onClick = onClick,
                trailingContent = {
                    AnimatedContent(inProgress, label = "progress") {
                        if (it) {
                            // Fills the width the trailing slot gives it, since an indeterminate
                            // bar has no size of its own.
                            LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
                        } else {
                            // Shown once inProgress is false; the text is info exactly as stored.
                            Text(
                                text = info,
                                color = colorResource(R.color.p),
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Medium
                            )
                        }
                    }
                }
            )
        }
    }

    /**
     * Same shape as RemoveAds, differing only in its title resource.
     */
    data object ChinaUserAgreement : GeneralSettingsItem {
        @Composable
        override fun toSettingItem(onClick: () -> Unit): SettingItem {
            return SettingItem.ClickableSettingItem(
                title = stringResource(R.string.fW),
                onClick = onClick
            )
        }
    }

    data object ChinaPrivacyPolicy : GeneralSettingsItem {
        @Composable
        override fun toSettingItem(onClick: () -> Unit): SettingItem {
            return SettingItem.ClickableSettingItem(
                title = stringResource(R.string.fV),
                onClick = onClick
            )
        }
    }

    data object Volume : GeneralSettingsItem {
        @Composable
        override fun toSettingItem(onClick: () -> Unit): SettingItem {
            return SettingItem.ClickableSettingItem(
                title = stringResource(R.string.hC),
                onClick = onClick
            )
        }
    }

    data object About : GeneralSettingsItem {
        @Composable
        override fun toSettingItem(onClick: () -> Unit): SettingItem {
            return SettingItem.ClickableSettingItem(
                title = stringResource(R.string.b),
                onClick = onClick
            )
        }
    }

    /**
     * The switch shows whatever checked this instance holds; onClick does not flip it, so the
     * caller must supply a new instance for the switch to change.
     */
    data class UseNewAudioEngine(
        val checked: Boolean
    ) : GeneralSettingsItem {
        @Composable
        override fun toSettingItem(onClick: () -> Unit): SettingItem {
            return SettingItem.SwitchableSettingItem(
                title = stringResource(R.string.fY),
                subtitle = stringResource(R.string.fX),
                isChecked = checked,
                onClick = onClick
            )
        }
    }

    /**
     * The subtitle comes from the displayNameCurrentState extension on the stored theme option, so
     * it changes only when a new instance carries a different option.
     */
    data class DarkMode(
        val themeOption: DarkModeThemeOption
    ) : GeneralSettingsItem {

        @Composable
        override fun toSettingItem(onClick: () -> Unit): SettingItem {
            return SettingItem.ClickableSettingItem(
                title = stringResource(R.string.cB),
                subtitle = themeOption.displayNameCurrentState(),
                onClick = onClick
            )
        }
    }

    /**
     * localizedName reads LocalContext.current, which is only available inside composition, so
     * this subtitle cannot be built ahead of time outside a composable.
     */
    data class ForcedScreenOrientation(
        val orientation: ScreenOrientation
    ) : GeneralSettingsItem {
        @Composable
        override fun toSettingItem(onClick: () -> Unit): SettingItem {
            return SettingItem.ClickableSettingItem(
                title = stringResource(R.string.gy),
                subtitle = orientation.localizedName(LocalContext.current),
                onClick = onClick
            )
        }
    }

    /**
     * Like UseNewAudioEngine but without a subtitle.
     */
    data class KeepScreenOn(
        val checked: Boolean
    ) : GeneralSettingsItem {
        @Composable
        override fun toSettingItem(onClick: () -> Unit): SettingItem {
            return SettingItem.SwitchableSettingItem(
                title = stringResource(R.string.eO),
                isChecked = checked,
                onClick = onClick
            )
        }
    }

    /**
     * Like UseNewAudioEngine: a title and a subtitle, with the state coming from checked.
     */
    data class FullScreen(
        val checked: Boolean
    ) : GeneralSettingsItem {
        @Composable
        override fun toSettingItem(onClick: () -> Unit): SettingItem {
            return SettingItem.SwitchableSettingItem(
                title = stringResource(R.string.dw),
                subtitle = stringResource(R.string.dv),
                isChecked = checked,
                onClick = onClick
            )
        }
    }

    /**
     * A title-only switch; as with the other switches, the checked state comes from this instance.
     */
    data class HideOutOfSeasonSongs(
        val checked: Boolean
    ) : GeneralSettingsItem {
        @Composable
        override fun toSettingItem(onClick: () -> Unit): SettingItem {
            return SettingItem.SwitchableSettingItem(
                title = stringResource(R.string.dI),
                isChecked = checked,
                onClick = onClick
            )
        }
    }

}
