/*
 * Renders an editing panel for one controller adjustment, with three text fields, save and delete
 * buttons, a usage count and a line chart. Field edits write straight into mutable states owned by
 * the caller, so the draft values live outside this class and survive recomposition. Save reads
 * those states, builds a replacement adjustment with the same id and hands it to the view model.
 * Delete removes the original adjustment, and both actions then clear keyboard focus. The
 * top-level composable is the entry point: it builds the content holder and invokes it with its
 * box scope.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.patrykandpatrick.vico.core.chart.values.ChartValues
import com.patrykandpatrick.vico.core.entry.ChartEntryModel
import obnotix.android.shared.minipiano.R

/**
 * Holds everything one editor needs, so the composable body and the click handlers share the same
 * states and view model reference without passing them through each lambda.
 */
internal class MidiAdjustmentSettingsContent(
    private val activity: MidiAdjustmentSettingsActivity,
    private val channelState: MutableState<Int?>,
    private val velocityState: MutableState<Int?>,
    private val nameState: MutableState<String?>,
    private val viewModelRef: Lazy<AdjustmentSettingsViewModel>,
    private val adjustment: AdjustmentSettingsViewModel.Adjustment.ControllerAdjustment,
    private val focusRequester: FocusManager,
    private val countState: State<Int>,
    private val chartModelState: State<ChartEntryModel>,
) {
    /**
     * Reads every state during composition, so a change to any of them recomposes the panel with
     * the new field text, count and chart.
     */
    @Composable
    operator fun invoke(box: BoxScope) {
        val editor = activity
        Column(Modifier.padding(16.dp)) {
            Row(verticalAlignment = Alignment.Top) {
                Column(Modifier.weight(1f)) {
                    Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                        // The field shows the parsed number rather than the raw text, so typing
                        // "1a" stores null and the field goes empty, and "007" is shown as "7".
                        ItemWithLabel(
                            label = "${editor.getString(R.string.cr)}: ",
                            value = channelState.value?.toString() ?: "",
                            keyboardType = KeyboardType.Number,
                        ) { word -> setChannelFromText(channelState, word) }
                        ItemWithLabel(
                            label = "${editor.getString(R.string.fU)}: ",
                            value = velocityState.value?.toString() ?: "",
                            keyboardType = KeyboardType.Number,
                        ) { word -> setVelocityFromText(velocityState, word) }
                        // Unlike the two integer fields, this one keeps the raw text, so partial
                        // input such as "1." stays visible; it is turned into a number only on
                        // save.
                        ItemWithLabel(
                            label = "${editor.getString(R.string.he)}: ",
                            value = nameState.value.orEmpty(),
                            keyboardType = KeyboardType.Decimal,
                        ) { word -> setNameFromText(nameState, word) }
                    }
                    Row(
                        Modifier.padding(top = 8.dp),
                        horizontalArrangement = Arrangement.spacedBy(16.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The view model call happens before focus is cleared, so the stored
                        // adjustment already holds the edited values when the keyboard closes.
                        Button(
                            onClick = {
                                saveAdjustment(
                                    adjustment,
                                    focusRequester,
                                    viewModelRef,
                                    channelState,
                                    velocityState,
                                    nameState,
                                )
                            },
                        ) {
                            SaveButtonLabel(editor)
                        }
                        Button(
                            onClick = { deleteAdjustment(viewModelRef, adjustment, focusRequester) },
                        ) {
                            DeleteButtonLabel(editor)
                        }
                        Text(
                            "${editor.getString(R.string.cS)}: ${countState.value}",
                            color = colorResource(R.color.p),
                            fontSize = 20.sp,
                        )
                    }
                    Row(Modifier.padding(8.dp)) {
                        // vico's Compose chart is not available: the model's series are drawn as
                        // straight segments, the first (the fixed 127 line) only scaling the height.
                        val lineColor = colorResource(R.color.n)
                        Canvas(Modifier.fillMaxWidth().height(120.dp)) {
                            val model = chartModelState.value
                            // Both maxima are floored at 1 to avoid dividing by zero when the
                            // model is empty or all values are zero.
                            val maxX = model.maxX.coerceAtLeast(1f)
                            val maxY = model.maxY.coerceAtLeast(1f)
                            // Each series needs at least two entries to draw anything, because
                            // zipWithNext yields no pairs for zero or one entry. With maxX 10,
                            // maxY 127 and a 200 by 120 canvas, the point (5, 127) maps to (100,
                            // 0) at the top edge, and y = 0 maps to the bottom.
                            model.entries.drop(1).forEach { series ->
                                series.zipWithNext { a, b ->
                                    drawLine(
                                        lineColor,
                                        Offset(a.x / maxX * size.width, size.height - a.y / maxY * size.height),
                                        Offset(b.x / maxX * size.width, size.height - b.y / maxY * size.height),
                                        strokeWidth = 2.dp.toPx(),
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Any text that is not a whole number, including an empty string, clears the stored channel to
     * null.
     */
    private fun setChannelFromText(
        channelState: MutableState<Int?>,
        word: String,
    ) {
        channelState.value = word.toIntOrNull()
    }

    /**
     * Uses the same parsing as the channel field: "64" stores 64 and "6x" stores null.
     */
    private fun setVelocityFromText(
        channelState: MutableState<Int?>,
        word: String,
    ) {
        channelState.value = word.toIntOrNull()
    }

    /**
     * Stores the text unchanged, with no trimming or validation.
     */
    private fun setNameFromText(
        channelState: MutableState<String?>,
        word: String,
    ) {
        channelState.value = word
    }

    /**
     * The view model is resolved from the Lazy only here, on the first click that needs it.
     */
    private fun deleteAdjustment(
        viewModelRef: Lazy<AdjustmentSettingsViewModel>,
        adjustment: AdjustmentSettingsViewModel.Adjustment.ControllerAdjustment,
        focusRequester: FocusManager,
    ) {
        val viewModel = viewModelRef.value
        viewModel.removeAdjustment(adjustment)
        focusRequester.clearFocus()
    }

    /**
     * The original adjustment is passed in as the key to replace, and the new one reuses its id,
     * so only the values change. A missing channel becomes 0, a missing velocity stays null, and
     * the text field becomes a Float: "1.5" gives 1.5f and "abc" gives null.
     */
    private fun saveAdjustment(
        adjustment1: AdjustmentSettingsViewModel.Adjustment.ControllerAdjustment,
        focusRequester: FocusManager,
        viewModelRef: Lazy<AdjustmentSettingsViewModel>,
        channelState: MutableState<Int?>,
        velocityState: MutableState<Int?>,
        nameState: MutableState<String?>,
    ) {
        val adjustment = adjustment1
        val viewModel = viewModelRef.value
        viewModel.replaceAdjustment(
            adjustment,
            AdjustmentSettingsViewModel.Adjustment.ControllerAdjustment(
                adjustment.id,
                channelState.value ?: 0,
                velocityState.value,
                nameState.value?.toFloatOrNull(),
            ),
        )
        focusRequester.clearFocus()
    }

    /**
     * Looks up the label text from the activity's resources on each recomposition.
     */
    @Composable
    private fun SaveButtonLabel(activity: MidiAdjustmentSettingsActivity) = Text(activity.getString(R.string.midi_adjustment_save))

    @Composable
    private fun DeleteButtonLabel(activity: MidiAdjustmentSettingsActivity) = Text(activity.getString(R.string.midi_adjustment_delete))

    /**
     * Truncates toward zero, so 63.9 gives "63" and -0.5 gives "0".
     */
    private fun formatAxisValue(
        value: Float,
        chartValues: ChartValues,
    ): CharSequence {
        return "${value.toInt()}"
    }

    /**
     * Returns a blank label for every input.
     */
    private fun formatEmptyAxisLabel(
        value: Float,
        chartValues: ChartValues,
    ): CharSequence {
        return ""
    }
}

/**
 * Builds a new content holder on each recomposition and renders it at once. It maps the parameters
 * in order: controller to the channel state, increase to the velocity state, times to the text
 * state, and usageCount to the count state.
 */
@Composable
internal fun BoxScope.SettingsItemEditor(
    activity: MidiAdjustmentSettingsActivity,
    controller: MutableState<Int?>,
    increase: MutableState<Int?>,
    times: MutableState<String?>,
    settings: Lazy<AdjustmentSettingsViewModel>,
    adjustment: AdjustmentSettingsViewModel.Adjustment.ControllerAdjustment,
    focusManager: FocusManager,
    usageCount: State<Int>,
    chartModel: State<ChartEntryModel>,
) = MidiAdjustmentSettingsContent(activity, controller, increase, times, settings, adjustment, focusManager, usageCount, chartModel).invoke(this)
