/*
 * Renders the settings top bar with the R.color.a background. It places ClickableBoxContent in the
 * bar's Row scope and passes the activity along so the back box can finish it.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings

import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import obnotix.android.shared.minipiano.R

@Composable
fun ScaffoldContent(activity: MidiAdjustmentSettingsActivity) {
    TopAppBar(
        backgroundColor = colorResource(id = R.color.a)
    ) {
        // region 'headers'
        ClickableBoxContent(activity)
        // endregion
    }
}
