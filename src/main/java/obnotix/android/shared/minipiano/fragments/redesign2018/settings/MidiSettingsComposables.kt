/*
 * Renders one section of a MIDI device list in Compose. MidiDeviceListByType keeps only the
 * devices whose direction matches the given type, emits a bold header for that direction, then one
 * row per matching device. Tapping a row sends that device to the callback; which device is
 * selected is owned by the caller and comes back in as selectedDevice.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings

import android.graphics.Color

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import obnotix.android.shared.minipiano.R
import obnotix.android.shared.minipiano.midi2.MidiDeviceEntry as MidiDevice
import obnotix.android.shared.minipiano.midi2.PortDirection as MidiPortType

@Composable
private fun MidiDeviceEntry(
    device: MidiDevice<*>,
    selected: Boolean,
    onClick: () -> Unit
) {
    // clickable comes before height and padding, so the tap area spans the full 48dp row, padding
    // included.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() }
            .height(48.dp)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            device.deviceName,
            Modifier.weight(1f),
            androidx.compose.ui.graphics.Color(Color.parseColor("#DEFFFFFF")),
            18.sp
        )

        RadioButton(
            selected,
            onClick = null
        )
    }
}

@Composable
private fun MidiTypeHeader(type: MidiPortType) {
    val headerModifier: Modifier = Modifier
        .fillMaxWidth()
        .height(32.dp)
        .padding(horizontal = 16.dp)
        .padding(top = 8.dp)

    Row(
        modifier = headerModifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        val bodyText = stringResource(
            when (type) {
                MidiPortType.IN -> R.string.fk
                else -> R.string.fm
            }
        )

        Text(
            bodyText,
            Modifier,
            colorResource(R.color.p),
            18.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

@Composable
fun MidiDeviceListByType(
    devices: List<MidiDevice<*>>,
    type: MidiPortType,
    selectedDevice: MidiDevice<*>?,
    onDeviceSelected: ((MidiDevice<*>) -> Unit)
) {
    // With no matching devices the header is still drawn, just with no rows under it.
    val currentDeviceList: List<MidiDevice<*>> = devices.filter { device ->
        device.direction == type
    }

    // Header and rows are emitted straight into the caller's layout, so the caller must place them
    // in a Column or similar.
    MidiTypeHeader(type)

    currentDeviceList.forEach { device ->
        MidiDeviceEntry(
            device,
            device == selectedDevice
        ) {
            onDeviceSelected(device)
        }
    }
}
