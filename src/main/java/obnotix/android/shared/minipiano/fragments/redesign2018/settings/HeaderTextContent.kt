/*
 * Shows a 20sp header line in R.color.p, with the text read through activity.getString. The
 * RowScope receiver limits it to Row-based callers.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.sp
import obnotix.android.shared.minipiano.R

@Composable
fun RowScope.HeaderTextContent(activity: MidiAdjustmentSettingsActivity) {
    Text(
        text = activity.getString(R.string.gv),
        color = colorResource(id = R.color.p),
        fontSize = 20.sp
    )
}
