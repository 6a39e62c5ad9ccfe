/*
 * Shows a hint bubble next to an anchor, either as a view-based Balloon through createBalloon or
 * as a Compose Tooltip through ObnotixToolTip, with visibility decided by a PopupTrigger in both
 * cases. createBalloon checks shouldShow once when it is called and afterwards follows
 * shouldShowFlow only to dismiss the balloon. The composable renders only while that flow reports
 * true. Clicking either form calls dismiss on the trigger.
 */
@file:JvmName("ObnotixToolTipKt")

package obnotix.android.shared.minipiano.popups

import android.view.View
import androidx.compose.foundation.clickable
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.skydoves.balloon.ArrowOrientation
import com.skydoves.balloon.Balloon
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.tooltip.AnchorEdge
import obnotix.android.shared.tooltip.Tooltip
import obnotix.android.shared.tooltip.rememberTooltipStyle

fun createBalloon(
    popup: PopupTrigger,
    anchor: View,
    position: ArrowOrientation,
): ToolTipInstance? {
    // When the trigger declines, nothing is built and the caller gets null; otherwise the balloon
    // comes back wrapped with its anchor and trigger in a ToolTipInstance.
    if (popup.shouldShow()) {
        // The run block's value is the builder returned by the last setter, so every fluent setter
        // configures the same builder. Taps outside the balloon or on its overlay leave it open,
        // and only a click on the balloon itself dismisses it.
        val builder: Balloon.Builder =
            Balloon.Builder(anchor.context).run {
                setArrowSize(12)
                setArrowOrientation(position)
                setHeight(Int.MIN_VALUE)
                setWidth(Int.MIN_VALUE)
                setPadding(8)
                setCornerRadius(4f)
                setTextSize(16f)
                setIsVisibleOverlay(false)
                setDismissWhenOverlayClicked(false)
                setDismissWhenTouchOutside(false)
                setDismissWhenClicked(true)
            }

        builder.run {
            setText(anchor.context.getString(popup.tipId))
            setOnBalloonClickListener {
                handleBalloonClick(popup, it)
            }
            setBackgroundColor(anchor.context.getColor(R.color.h))
            setArrowColor(anchor.context.getColor(R.color.h))
            setTextColor(anchor.context.getColor(R.color.i))

            // The balloon is bound to the anchor's view-tree lifecycle owner, which can be null
            // when the anchor has none.
            setLifecycleOwner(anchor.findViewTreeLifecycleOwner())
        }
        val tooltip: Balloon = builder.build()

        // If there is no lifecycle owner there is no scope, so the flow below is never collected
        // and only a click can dismiss the balloon.
        val scope: CoroutineScope? =
            anchor.findViewTreeLifecycleOwner()?.lifecycleScope

        // Dismiss the balloon and stop watching once the trigger no longer wants it shown
        scope?.launch {
            // A true value does nothing. After the first false, cancelling this coroutine ends
            // collection, so a later true cannot reach this balloon. The lifecycle scope also
            // stops collection when its lifecycle is destroyed.
            popup.shouldShowFlow().collectLatest {
                if (!it) {
                    tooltip.dismiss()
                    this@launch.cancel()
                }
            }
        }

        return ToolTipInstance(
            tooltip,
            anchor,
            popup,
        )
    }
    return null
}

/**
 * The balloon already closes itself through setDismissWhenClicked, so this listener only passes
 * the click on to the trigger.
 */
private fun handleBalloonClick(
    popup: PopupTrigger,
    view: View,
) {
    popup.dismiss()
}

private fun onTooltipClick(
    popup: PopupTrigger,
) {
    popup.dismiss()
}

@Composable
fun ObnotixToolTip(
    edge: AnchorEdge,
    item: PopupTrigger,
) {
    // In inspection mode a fresh flow fixed at false is used, so previews never show the tooltip.
    // At runtime the state starts as false until the trigger's flow emits.
    val show: Boolean by
        if (LocalInspectionMode.current) {
            MutableStateFlow(false).collectAsState()
        } else {
            item.shouldShowFlow().collectAsState(initial = false)
        }
    if (show) {
        // Clicking only calls dismiss on the trigger, and the tooltip disappears once
        // shouldShowFlow emits false and the composable recomposes.
        Tooltip(
            anchorEdge = edge,
            modifier = Modifier.clickable { onTooltipClick(item) },
            style =
            rememberTooltipStyle(
                colorResource(R.color.h),
                0f,
                0f,
                0f,
                null,
            ),
        ) {
            Text(
                text =
                stringResource(
                    item.tipId,
                ),
                color = colorResource(R.color.i),
                fontSize = 16.sp,
            )
        }
    }
}
