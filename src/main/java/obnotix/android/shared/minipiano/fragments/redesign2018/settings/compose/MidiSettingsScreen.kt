/*
 * Shows a dialog for choosing MIDI output override channels. The public composable obtains a
 * ChannelSelectionViewModel from Koin only while `show` is true, collects its state flow and
 * passes both the state and the view model, as SettingsCallbacks, to the private overload. That
 * overload draws a header, a scrollable grid of channel rows split into columns, and a button row.
 * Every change is reported through the callbacks and nothing is stored locally, so the checkboxes
 * update only when the view model emits new state. Save and Reset also close the dialog through
 * the host's `onDismiss`.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import org.koin.androidx.compose.koinViewModel
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.compose.base.RoundedSelectionBox
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.viewmodel.ChannelSelectionViewModel

private val noopCallbacks = object : SettingsCallbacks {
    override fun onDismiss() { }
    override fun onChannelToggled(index: Int, selected: Boolean) { }
    override fun onReset() {  }
    override fun clearMidiOutOverrideChannels() {}
    override fun selectAllMidiOutOverrideChannels() {}
}

@Composable
fun MidiOutputChannelOverrideDialog(
    show: Boolean,
    onDismiss: () -> Unit,
) {
    if (show) {
        // The view model is looked up inside the `if`, so no Koin lookup or state collection
        // happens while the dialog is hidden.
        val viewModel = koinViewModel<ChannelSelectionViewModel>()
        val state by viewModel.state.collectAsState()
        // The named arguments `state` and `callbacks` select the private overload rather than
        // calling this function again.
        MidiOutputChannelOverrideDialog(
            state = state,
            callbacks = viewModel,
            onDismiss = { onDismiss() },
        )
    }
}

/**
 * With `usePlatformDefaultWidth = false`, the `IntrinsicSize.Min` width below decides the dialog's
 * width instead of the platform's default dialog width.
 */
@Composable
private fun MidiOutputChannelOverrideDialog(
    state: ChannelSelectionViewModel.State,
    callbacks: SettingsCallbacks,
    onDismiss: () -> Unit,
) = Dialog(
    onDismissRequest = onDismiss,
    properties = DialogProperties(
        usePlatformDefaultWidth = false
    ),
) {
    Column(
        modifier = Modifier
            .padding(
                horizontal = 0.dp,
                vertical = 8.dp
            )
            .width(IntrinsicSize.Min)
            .background(colorResource(R.color.a))
    ) {

        Column(
            modifier = Modifier
                .padding(top = 8.dp, bottom = 16.dp)
                .padding(horizontal = 16.dp)
                .fillMaxWidth(),
        ) {

            Text(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.fq),
                color = colorResource(R.color.p),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
            )

            Text(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.fn),
                color = colorResource(R.color.p),
                fontSize = 12.sp,
            )
        }

        // `weight(1f, false)` lets the list shrink to fit the remaining height without forcing it
        // to fill that height, so the header and buttons stay visible while only the channels
        // scroll.
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .weight(1f, false)
                .verticalScroll(rememberScrollState()),
        ) {
            // Splitting into chunks of half the size gives the columns. For example, 16 channels
            // make chunks of 8, so two columns, and 5 channels make chunks of 2, so three columns
            // (2, 2, 1). At least two channels are needed, because a chunk size of 0 makes
            // `chunked` throw IllegalArgumentException.
            val list = state.allChannels.chunked(state.allChannels.size / 2)
            Row(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .wrapContentHeight(),
                horizontalArrangement = Arrangement.Start,
            ) {
                // Only the last column stretches its rows to the full width; earlier columns keep
                // their natural width.
                list.forEachIndexed { index, chunk ->
                    val isLast = index == list.size - 1
                    Column(
                        modifier = Modifier.wrapContentWidth(),
                    ) {
                        chunk.forEach { channel ->
                            ChannelItem(
                                modifier = if (isLast) {
                                    Modifier.fillMaxWidth()
                                } else {
                                    Modifier.wrapContentWidth()
                                },
                                index = channel,
                                selected = channel in state.selectedChannels,
                                callbacks = callbacks,
                            )
                        }
                    }
                    // The gap is added only between columns, not after the last one.
                    if (index < list.size - 1) {
                        Spacer(Modifier.width(32.dp))
                    }
                }
            }
        }

        // `unbounded = true` lets the buttons measure at their own width even when it exceeds the
        // narrow intrinsic width of the dialog column.
        Row(
            modifier = Modifier
                .wrapContentWidth(unbounded = true)
                .padding(horizontal = 32.dp, vertical = 8.dp)
                .align(Alignment.End),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // Select all and Clear only change the selection through the callbacks and leave the
            // dialog open. The weighted spacer pushes Select all to the start and the other
            // buttons to the end.
            TextButton(onClick = callbacks::selectAllMidiOutOverrideChannels) { Text(stringResource(R.string.midi_out_select_all)) }
            Spacer(Modifier.weight(1f))
            // The view model's `onDismiss` runs before the host's `onDismiss`, so it is notified
            // before the host hides the dialog.
            TextButton(onClick = {
                callbacks.onDismiss()
                onDismiss()
            }) { Text(stringResource(R.string.midi_out_save)) }
            TextButton(onClick = callbacks::clearMidiOutOverrideChannels) { Text(stringResource(R.string.midi_out_clear)) }
            TextButton(onClick = {
                callbacks.onReset()
                onDismiss()
            }) { Text(stringResource(R.string.midi_out_reset)) }
        }
    }
}

/**
 * The row keeps no state of its own: a click reports the opposite of the current `selected` value,
 * and the checkbox changes only after the caller passes a new value.
 */
@Composable
fun ChannelItem(
    modifier: Modifier = Modifier,
    index: Int,
    selected: Boolean,
    callbacks: SettingsCallbacks,
) = Row(
    modifier = modifier
        .width(IntrinsicSize.Max)
        .clickable {
            callbacks.onChannelToggled(
                index,
                !selected
            )
        }
        .padding(
            horizontal = 16.dp,
            vertical = 8.dp,
        ),
    horizontalArrangement = Arrangement.spacedBy(16.dp),
    verticalAlignment = Alignment.CenterVertically,
) {
    RoundedSelectionBox(checked = selected)

    Text(
        text = stringResource(R.string.fi, index + 1),
        color = colorResource(R.color.p),
    )
}
