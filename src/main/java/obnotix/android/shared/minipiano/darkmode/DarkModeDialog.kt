/*
 * Draws a full-screen theme picker in which the user chooses Light, Dark or, optionally, Auto, and
 * reports the outcome through a ThemeListener. DarkModeContent lays a dimmed backdrop over the
 * screen and centers a panel on it. The panel stacks DarkModeDialogContent (title, optional hint,
 * and a row of DarkModeEntryItem choices) above DarkModeDialogButtons (an optional hint with
 * inline icons). Leaving the dialog by back press or by tapping the backdrop calls onThemeChanged,
 * and tapping an entry calls onThemeOptionChanged with that entry's option. The composables keep
 * no selection of their own and only highlight the option the caller passes in. Display names come
 * from string resources, and displayNameCurrentState adds the system's actual light or dark state
 * for Auto.
 */
package obnotix.android.shared.minipiano.darkmode

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material.Icon
import androidx.compose.material.RadioButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.koin.compose.koinInject
import obnotix.android.shared.DarkModeResolver
import obnotix.android.shared.DarkModeThemeOption
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.ObnotixTheme

/**
 * Listener whose two callbacks do nothing, for callers that must pass a ThemeListener but ignore
 * theme events.
 */
val EmptyThemeListener: ThemeListener = object : ThemeListener {
    override fun onThemeChanged() {}
    override fun onThemeOptionChanged(option: DarkModeThemeOption) {}
}

@Composable
fun DarkModeContent(
    option: DarkModeThemeOption,
    showHint: Boolean = true,
    showAuto: Boolean,
    listener: ThemeListener,
) {
    // A back press reports the same onThemeChanged event as a backdrop tap, so both ways of
    // leaving the dialog look alike to the listener.
    BackHandler {
        listener.onThemeChanged()
    }

    ObnotixTheme {
        // Full-screen scrim at 80% black; a tap that reaches this Box's clickable dismisses the
        // dialog through onThemeChanged.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clickable {
                    listener.onThemeChanged()
                }
                .background(
                    color = Color.Black.copy(alpha = 0.8f),
                ),
            contentAlignment = Alignment.Center,
        ) {
            // Screen height in dp from the current configuration, read here to decide how much
            // padding the panel can afford.
            val screenHeight = LocalConfiguration.current.screenHeightDp
            // Modifier order matters here: the first padding(16.dp) sits outside the background
            // and acts as a margin around the panel, while the padding added inside run sits
            // inside the background.
            Column(
                verticalArrangement = Arrangement.Top,
                modifier = Modifier
                    .clickable(enabled = false) {
                        // Do nothing.
                    }
                    .wrapContentHeight(Alignment.CenterVertically)
                    .width(IntrinsicSize.Min)
                    .padding(16.dp)
                    .background(colorResource(R.color.a))
                    .run {
                        // On very short screens the inner padding is dropped, so 200 dp keeps only
                        // the outer 16 dp margin, while 640 dp gets both 16 dp paddings.
                        if (screenHeight < 232) {
                            this
                        } else {
                            padding(16.dp)
                        }
                    },
            ) {
                // The Min intrinsic height lets the content size itself to its tallest child,
                // which the entry row below relies on to give all choices one height.
                DarkModeDialogContent(
                    modifier = Modifier.height(IntrinsicSize.Min),
                    option = option,
                    showHint = showHint,
                    showAuto = showAuto,
                    listener = listener,
                )
                // This composable renders only the optional hint, so with showHint false it adds
                // an empty Row under the choices.
                DarkModeDialogButtons(
                    showHint = showHint,
                )
            }
        }
    }
}

@Composable
fun DarkModeDialogButtons(
    modifier: Modifier = Modifier,
    showHint: Boolean,
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
            .height(IntrinsicSize.Max)
            .padding(
                horizontal = 16.dp,
                vertical = 0.dp,
            ),
    ) {
        // The hint only appears when showHint is true, the same flag that controls the hint text
        // in DarkModeDialogContent.
        if (showHint) {
            // Each appendInlineContent id must match a key in the inlineContent map below so Text
            // can put the icon in that slot; the settings icon comes first, then the tab icon.
            val text = buildAnnotatedString {
                append(stringResource(R.string.cz))
                append(" ")
                appendInlineContent("settings_button", "[settings_button]")
                append(" ")
                appendInlineContent("tab_icon", "[tab_icon]")
            }

            // Both placeholders are 14 sp squares centered on the line, so they scale with the
            // font size like the 12 sp hint text around them.
            val inlineContent = mapOf(
                "tab_icon" to InlineTextContent(
                    Placeholder(
                        width = 14.sp,
                        height = 14.sp,
                        placeholderVerticalAlign = PlaceholderVerticalAlign.Center,
                    )
                ) { // Composable for [inlineContent].
                    TabIconContent()
                },
                "settings_button" to InlineTextContent(
                    Placeholder(
                        width = 14.sp,
                        height = 14.sp,
                        placeholderVerticalAlign = PlaceholderVerticalAlign.Center,
                    )
                ) { // Composable for [inlineContent].
                    SettingsButtonContent()
                }
            )

            // Text hint.
            Text(
                modifier = Modifier
                    .padding(8.dp)
                    .width(IntrinsicSize.Max),
                text = text,
                color = colorResource(R.color.p),
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
                inlineContent = inlineContent,
            )
        }
    }
}

@Composable
fun DarkModeDialogContent(
    modifier: Modifier = Modifier,
    option: DarkModeThemeOption,
    showHint: Boolean,
    showAuto: Boolean,
    listener: ThemeListener
) {
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(4.dp))
            .background(colorResource(R.color.a))
            .padding(
                start = 16.dp,
                top = 16.dp,
                end = 16.dp,
                bottom = 8.dp,
            ),
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            modifier = Modifier.fillMaxWidth(),
        ) {
            // Title
            Text(
                modifier = Modifier.padding(horizontal = 8.dp),
                text = stringResource(R.string.cB),
                color = colorResource(R.color.p),
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
            )
            // The second hint sits between the title and the choices and shares its showHint flag
            // with the bottom hint.
            if (showHint) {
                Spacer(modifier = Modifier.height(8.dp))

                // Text hint.
                Text(
                    modifier = Modifier.padding(horizontal = 8.dp),
                    text = stringResource(R.string.cA),
                    color = colorResource(R.color.p),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                )
            }

            Spacer(modifier = Modifier.height(16.dp))

            // All entries get the same weight, so they share the width equally: with showAuto,
            // three entries each get 1/3; without it, two entries each get 1/2.
            val weight = if (showAuto) 3 else 2
            // Min intrinsic height makes every entry as tall as the tallest one, so each image's
            // weight fills the same leftover space.
            Row(
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                modifier = Modifier.height(IntrinsicSize.Min),
            ) {
                DarkModeEntryItem(
                    modifier = Modifier.weight(1f / weight, true),
                    option = DarkModeThemeOption.Light,
                    iconRes = R.drawable.j,
                    selected = option == DarkModeThemeOption.Light,
                    listener = listener,
                )
                DarkModeEntryItem(
                    modifier = Modifier.weight(1f / weight, true),
                    option = DarkModeThemeOption.Dark,
                    iconRes = R.drawable.i,
                    selected = option == DarkModeThemeOption.Dark,
                    listener = listener,
                )

                // Auto is offered only when the caller asks for it, and the weight above already
                // counts this third entry.
                if (showAuto) {
                    DarkModeEntryItem(
                        modifier = Modifier.weight(1f / weight, true),
                        option = DarkModeThemeOption.Auto,
                        iconRes = R.drawable.h,
                        selected = option == DarkModeThemeOption.Auto,
                        listener = listener,
                    )
                }
            }
        }
    }
}

@Composable
fun DarkModeEntryItem(
    modifier: Modifier = Modifier,
    option: DarkModeThemeOption,
    @DrawableRes iconRes: Int,
    selected: Boolean,
    listener: ThemeListener,
) {
    // Each entry remembers its own interaction source so its ripple survives recomposition.
    val interactionSource = remember { MutableInteractionSource() }
    // The whole column, icon and label together, is one click target that sends this entry's
    // option to onThemeOptionChanged. The radio moves only when the caller passes a new selected
    // value.
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = modifier
            .height(IntrinsicSize.Min)
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(),
                enabled = true,
                onClick = {
                    listener.onThemeOptionChanged(option)
                }
            ),
    ) {
        // Icon.
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier
                .padding(
                    horizontal = 4.dp,
                    vertical = 8.dp,
                )
                .weight(1f),
        )

        // The Row below the image holds the radio and the label, and the image's weight(1f) takes
        // whatever height this Row leaves.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {

            // With onClick null the radio button handles no clicks itself and only shows the
            // state; taps fall to the column's clickable.
            RadioButton(
                selected = selected,
                onClick = null,
            )
            Spacer(modifier = Modifier.width(8.dp))
            // Text.
            Text(
                text = option.displayName(),
                color = colorResource(R.color.p),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}

/**
 * Composable shortcut that reads the Context from LocalContext so UI code can call displayName()
 * with no argument.
 */
@Composable
private fun DarkModeThemeOption.displayName(): String =
    displayName(LocalContext.current)

/**
 * The when has no else branch, so adding a value to DarkModeThemeOption means adding a branch here
 * as well.
 */
private fun DarkModeThemeOption.displayName(context: Context): String = when (this) {
    DarkModeThemeOption.Light -> context.getString(R.string.cy)
    DarkModeThemeOption.Dark -> context.getString(R.string.cx)
    DarkModeThemeOption.Auto -> context.getString(R.string.cw)
}

@Composable
fun DarkModeThemeOption.displayNameCurrentState(): String {
    // Light and Dark show their plain names, while Auto also shows which of the two the system
    // currently resolves to.
    return when (this) {
        DarkModeThemeOption.Light,
        DarkModeThemeOption.Dark,
             -> this.displayName()
        DarkModeThemeOption.Auto,
             -> {
            // The resolver is taken from Koin only on the Auto branch, since Light and Dark need
            // no system state.
            val darkModeResolver: DarkModeResolver = koinInject()

            // isSystemDark is read when this composes, so with the system dark the result is the
            // Auto name, " - ", then the Dark name.
            val currentState = if (darkModeResolver.isSystemDark) {
                DarkModeThemeOption.Dark
            } else {
                DarkModeThemeOption.Light
            }
            "${this.displayName()} - ${currentState.displayName()}"
        }
    }
}

/**
 * The hint's inline icon for the General settings tab, filling its placeholder.
 */
@Composable
fun TabIconContent() {
    // Tinted with the same color as the hint text so the icon matches the words around it.
    Icon(
        painter = painterResource(R.drawable.v),
        contentDescription = null,
        modifier = Modifier.fillMaxSize(),
        tint = colorResource(R.color.p),
    )
}

/**
 * The hint's inline icon for the piano screen's settings button, filling its placeholder.
 */
@Composable
fun SettingsButtonContent() {
    // Uses the Material settings vector rather than a drawable resource, tinted like the hint text
    // around it.
    Icon(
        imageVector = Icons.Filled.Settings,
        contentDescription = null,
        modifier = Modifier.fillMaxSize(),
        tint = colorResource(R.color.p),
    )
}
