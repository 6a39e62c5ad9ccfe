/*
 * Builds the header row: a square tappable box holding an icon, then a bold 24sp title, both
 * coloured with R.color.p. The RowScope receiver means it can only be called inside a Row-based
 * container. ScaffoldContent calls it from a TopAppBar, and tapping the box ends the activity.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.integerResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import obnotix.android.shared.minipiano.R

@Composable
fun RowScope.ClickableBoxContent(activity: MidiAdjustmentSettingsActivity) {
    // Width and height both use R.dimen.e, so the touch target is square. A tap anywhere inside it
    // calls finish, which closes the screen.
    Box(
        contentAlignment = Alignment.Center,
        modifier = Modifier
            .size(
                width = dimensionResource(R.dimen.e),
                height = dimensionResource(R.dimen.e))
            .clickable { activity.finish() }
    ) {
        // Alpha comes from an integer resource, so only whole values are possible. A value of 0
        // hides the icon, but the box around it can still be tapped.
        Icon(
            painter = painterResource(id = R.drawable.a),
            contentDescription = stringResource(R.string.cT),
            tint = colorResource(id = R.color.p),
            modifier = Modifier.alpha(integerResource(R.integer.a).toFloat())
        )
    }

    Text(
        text = stringResource(R.string.d),
        color = colorResource(id = R.color.p),
        fontSize = 24.sp,
        fontWeight = FontWeight.Bold
    )
}
