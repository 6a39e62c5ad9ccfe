/*
 * Draws a floating volume panel in Compose whose content comes from a VolumeMonitor's state flow
 * and whose user actions go back through VolumeListener callbacks. ManagedVolumeDialog collects
 * monitor.state, fades the panel in and out with its show flag, and passes the same monitor in as
 * the listener, so each tap or drag reports to the object that produced the state. VolumeScreen
 * lays out a title, a level readout and one slider per item, then overlays corner buttons built by
 * AlignedButton. VolumeItem keeps its own slider position and resyncs it whenever the monitor
 * publishes a new current value.
 */
package obnotix.android.shared.minipiano.volume

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Slider
import androidx.compose.material.SliderDefaults
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.VolumeOff
import androidx.compose.material.icons.automirrored.filled.VolumeUp
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.VolumeUp
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.minipiano.popups.PopupTrigger
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.compose.base.RoundedSelectionBox

/**
 * collectAsState with no initial value reads monitor.state as a StateFlow, so each newly published
 * state recomposes this tree.
 */
@Composable
fun ManagedVolumeDialog(monitor: VolumeMonitor) {
    val state = monitor.state.collectAsState()
    AnimatedVisibility(
        visible = state.value.show,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .then(
                    when (state.value.showCloseButton) {
                        true -> Modifier
                        else -> {
                            val source = remember { MutableInteractionSource() }
                            Modifier.clickable(interactionSource = source, indication = null) {
                                monitor.hide()
                            }
                        }
                    }
                ),
            contentAlignment = Alignment.Center
        ) {
            VolumeScreen(
                state = state.value,
                listener = monitor
            )
        }
    }
}

/**
 * Holds no volume data of its own apart from the dropdown's open flag. Everything shown is read
 * from state, and every action is forwarded to listener.
 */
@Composable
fun VolumeScreen(
    modifier: Modifier = Modifier,
    state: VolumeMonitor.VolumeDialogState,
    listener: VolumeListener
) {
    // Центральный Box, откуда основные действия
    Box(
        modifier = modifier
            .width(400.dp)
            .background(colorResource(R.color.d), RoundedCornerShape(24.dp))
            .clickable(enabled = false) { }
            .padding(dimensionResource(R.dimen.b))
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(R.string.hC),
                color = colorResource(R.color.p),
                fontWeight = FontWeight.Bold,
                fontSize = 30.sp
            )

            Text(
                text = when (state.muted) {
                    true -> ""
                    else -> {
                        // first throws NoSuchElementException if items holds no VolumeType.App
                        // entry, so an unmuted state must include one. The value is printed as is,
                        // not scaled by max: current 40 shows "40%".
                        val app = state.items.first { it.type == VolumeType.App }
                        "${app.current}%"
                    }
                },
                color = colorResource(R.color.p),
                fontWeight = FontWeight.Bold,
                fontSize = 20.sp
            )

            // Выведем слайдеры для каждой аудио "категории"
            Spacer(Modifier.height(16.dp))
            // The bottom padding of 48.dp matches the 48.dp height of the bottom corner buttons
            // drawn over this Box, so the last slider can scroll clear of them.
            Column(
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
                    .padding(bottom = 48.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // One label and slider pair per item, in list order. All sliders are disabled
                // together while muted, and each drag reports the item's type with the new value.
                state.items.forEach { item ->
                    VolumeItem(
                        item = item,
                        enabled = state.muted.not(),
                        onVolumeChange = listener::onVolumeChanged
                    )
                }
            }
        }

        // Нижняя правая кнопка сброса
        run {
            val source = remember { MutableInteractionSource() }
            // Aligned to BottomEnd with a 48.dp minimum height, so its touch target is as tall as
            // the icon buttons. Clicking the label calls listener.onStart.
            Row(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .heightIn(min = 48.dp)
                    .clickable(interactionSource = source, indication = ripple(), enabled = true, onClick = listener::onStart),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = stringResource(R.string.go),
                    modifier = Modifier.align(Alignment.CenterVertically),
                    color = colorResource(R.color.p),
                    fontWeight = FontWeight.Bold,
                    fontSize = 18.sp
                )
            }
        }

        // Верхняя кнопка "закрыть", если диалог закреплён.
        if (state.showCloseButton) {
            // Shown only when the dialog is pinned, which is also when ManagedVolumeDialog leaves
            // the backdrop unclickable. Clicking it calls listener.onStop.
            AlignedButton(
                alignment = Alignment.TopEnd,
                icon = Icons.Filled.Close,
                tint = colorResource(R.color.p),
                onClick = listener::onStop
            )
        }

        // Нижняя кнопка "заглушить/отключить заглушение"
        AlignedButton(
            alignment = Alignment.BottomStart,
            icon = when (state.muted) {
                // The icon, its tint and the trailing text all read the same muted flag, so they
                // switch together.
                true -> Icons.AutoMirrored.Filled.VolumeOff
                else -> Icons.AutoMirrored.Filled.VolumeUp
            },
            tint = when (state.muted) {
                true -> colorResource(R.color.n)
                else -> colorResource(R.color.p)
            },
            onClick = listener::onMute,
            trailing = {
                when (state.muted) {
                    true -> Text(
                        text = stringResource(R.string.fx),
                        color = colorResource(R.color.n),
                        fontSize = 18.sp
                    )
                    else -> { }
                }
            }
        )

        // Верхняя кнопка с выпадающим меню
        val showOnDeviceState = remember { mutableStateOf(false) }
        // The menu's open flag is remembered without a key, so it lives only in this composition
        // and not in the monitor. Clicking flips it and dismisses the VolumeScreenSettingsPopup
        // trigger. The DropdownMenu sits in trailing, so it opens anchored to this button's Row.
        // onDismissRequest also flips the flag; a dismiss only arrives while the menu is open, so
        // the flip sets it to false.
        AlignedButton(
            alignment = Alignment.TopStart,
            icon = Icons.Filled.VolumeUp,
            tint = colorResource(R.color.p),
            onClick = {
                showOnDeviceState.value = showOnDeviceState.value.not()
                PopupTrigger.VolumeScreenSettingsPopup.dismiss()
            },
            leading = {
                VolumeScreenComposables.BackButton()
            },
            trailing = {
                DropdownMenu(
                    expanded = showOnDeviceState.value,
                    onDismissRequest = {
                        showOnDeviceState.value = showOnDeviceState.value.not()
                    },
                    modifier = Modifier
                        .background(colorResource(R.color.d).copy(alpha = 0.25f))
                ) {
                    // Toggling does not close the menu; the selection box re-reads
                    // state.showOnDeviceButtonInteraction after the listener updates it.
                    DropdownMenuItem(
                        onClick = listener::onReset,
                        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 16.dp)
                    ) {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(16.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            RoundedSelectionBox(checked = state.showOnDeviceButtonInteraction)
                            Text(
                                text = stringResource(R.string.hD),
                                color = colorResource(R.color.p),
                                fontSize = 20.sp
                            )
                        }
                    }
                }
            }
        )
    }
}

/**
 * Emits the title and the slider as two siblings straight into the caller's Column, with no
 * wrapping layout of its own.
 */
@Composable
private fun VolumeItem(
    item: VolumeState,
    enabled: Boolean,
    onVolumeChange: (VolumeType, Float) -> Unit
) {
    // A local copy of the level lets the thumb follow the finger at once instead of waiting for a
    // new state. remember has no key, so the value is seeded only on first composition.
    val state = remember { mutableFloatStateOf(item.current.toFloat()) }
    // Keyed on item.current, this overwrites the local value whenever the monitor's state carries
    // a different level for this item.
    LaunchedEffect(key1 = item.current) {
        state.floatValue = item.current.toFloat() // On bind new stream state
    }

    Text(
        text = item.type.title(),
        color = colorResource(R.color.p),
        fontSize = 20.sp,
        fontWeight = FontWeight.Bold
    )

    // As in Compose's Slider, steps counts the stops between the two ends. With max 100 and steps
    // 9, the thumb snaps to 0, 10, …, 100. With steps 0 the slider is continuous, and
    // onVolumeChange can receive fractions such as 42.7f.
    Slider(
        value = state.floatValue,
        onValueChange = {
            state.floatValue = it
            onVolumeChange(item.type, it)
        },
        enabled = enabled,
        valueRange = 0f..item.max.toFloat(),
        steps = item.steps,
        colors = SliderDefaults.colors(
            activeTickColor = MaterialTheme.colors.primary,
            inactiveTickColor = colorResource(R.color.m)
        )
    )
}

/**
 * The BoxScope receiver lets the button place itself with align inside VolumeScreen's Box, so the
 * corner buttons overlay the content rather than taking layout space.
 */
@Composable
private fun BoxScope.AlignedButton(
    alignment: Alignment,
    icon: ImageVector,
    tint: Color,
    onClick: () -> Unit,
    leading: @Composable (() -> Unit)? = null,
    trailing: @Composable (() -> Unit)? = null
) {
    val source = remember { MutableInteractionSource() }
    Row(
        modifier = Modifier
            .align(alignment)
            .clickable(interactionSource = source, indication = ripple(), enabled = true, onClick = onClick),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon sits centred in a fixed 48.dp square. leading is drawn in the same square after
        // it, so it is layered on top of the icon rather than beside it.
        Box(
            modifier = Modifier
                .size(48.dp),
            contentAlignment = Alignment.Center
        ) {
            Icon(imageVector = icon, contentDescription = null, tint = tint)
            leading?.invoke()
        }
        // trailing follows the square in the Row; this is where the mute text and the dropdown
        // menu attach.
        trailing?.invoke()
    }
}
