/*
 * Places a popup beside an anchor rectangle and draws its pointer shape. AnchorEdge sets out what
 * each edge variant supplies: a screen offset from calculatePosition, a minimum height from
 * sizeModifier, a pointer outline from drawShape, and a layout that pairs the pointer with the
 * content in container. Sized fixes the height rule and min/max behaviour, and Start applies them
 * on the anchor's start side, mirrored for RTL. The fraction and size values in SizeState feed the
 * offset, the paddings and the layout bias, so all of these must change together to keep the
 * pointer aligned.
 */
package obnotix.android.shared.tooltip

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import kotlin.math.abs
import kotlin.math.roundToInt

sealed class AnchorEdge {
    /**
     * Variants that do not override this return a zero offset.
     */
    open fun calculatePosition(
        density: Density,
        style: ButtonStyle,
        state: SizeState,
        hoverState: SizeState,
        spacing: Float,
        anchor: IntRect,
        layoutDirection: LayoutDirection,
        size: IntSize,
    ): IntOffset = IntOffset(0, 0)

    abstract fun sizeModifier(modifier: Modifier, style: ButtonStyle): Modifier
    abstract fun drawShape(path: Path, size: Size, layoutDirection: LayoutDirection)
    abstract fun minimum(a: Float, b: Float): Float
    abstract fun maximum(a: Float, b: Float): Float

    @Composable
    abstract fun container(
        modifier: Modifier,
        offsetDp: Float,
        state: SizeState,
        endContent: @Composable () -> Unit,
        startContent: @Composable () -> Unit,
    )

    abstract class Sized : AnchorEdge() {
        // For example, width 4.dp, height 10.dp and radius 6.dp give a minimum height of 18.dp.
        override fun sizeModifier(modifier: Modifier, style: ButtonStyle): Modifier =
            modifier.heightIn(min = style.width * 2f + maxOf(style.height, style.radius))

        override fun minimum(a: Float, b: Float): Float = minOf(a, b)
        override fun maximum(a: Float, b: Float): Float = maxOf(a, b)
    }

    object Start : Sized() {
        const val index = 0

        /**
         * In LTR the triangle's base runs along the left edge and its apex sits at mid-height on
         * the right edge, pointing toward the anchor. RTL mirrors this horizontally.
         */
        override fun drawShape(path: Path, size: Size, layoutDirection: LayoutDirection) {
            when (layoutDirection) {
                LayoutDirection.Ltr -> {
                    with(path) {
                        moveTo(0f, 0f)
                        lineTo(size.width, size.height / 2f)
                        lineTo(0f, size.height)
                        lineTo(0f, 0f)
                    }
                }

                LayoutDirection.Rtl -> {
                    with(path) {
                        moveTo(size.width, 0f)
                        lineTo(0f, size.height / 2f)
                        lineTo(size.width, size.height)
                        lineTo(size.width, 0f)
                    }
                }
            }
        }

        override fun calculatePosition(
            density: Density,
            style: ButtonStyle,
            state: SizeState,
            hoverState: SizeState,
            spacing: Float,
            anchor: IntRect,
            layoutDirection: LayoutDirection,
            size: IntSize,
        ): IntOffset {
            // A fraction of 0 picks the anchor's top and 1 picks its bottom.
            val anchorCenter = anchor.top + anchor.height * hoverState.fraction
            // The block is the minimum height from sizeModifier plus twice |state.size|. The extra
            // amount equals the padding that container adds around the start box.
            val block = with(density) { (style.width * 2 + abs(state.size.value).dp * 2 + maxOf(style.height, style.radius)).toPx() }
            // The block is centred on the target point and shifted by hoverState.size. The popup
            // then moves up by state.fraction of the height left over. For example, anchor top 100
            // and height 40 with a fraction of 0.5 give 120. With block 30, popup height 90,
            // state.fraction 0.5 and a zero shift, the result is 120 - 15 - 30 = 75.
            val position =
                anchorCenter + with(density) { hoverState.size.toPx() } - (block / 2f) - ((size.height - block) * state.fraction)
            // In LTR the popup's right edge ends spacing dp before the anchor's left edge. In RTL
            // its left edge starts spacing dp after the anchor's right edge.
            val x =
                if (layoutDirection == LayoutDirection.Ltr) {
                    anchor.left - with(density) { spacing.dp.toPx() } - size.width
                } else {
                    anchor.right + with(density) { spacing.dp.toPx() }
                }
            val x2 = x.roundToInt()
            val y = position.roundToInt()
            return IntOffset(
                x2,
                y,
            )
        }

        @Composable
        override fun container(
            modifier: Modifier,
            offsetDp: Float,
            state: SizeState,
            endContent: @Composable () -> Unit,
            startContent: @Composable () -> Unit,
           ) {
            ConstraintLayout(modifier = modifier) {
                val (startRef, endRef) = createRefs()
                // A negative state.size pads the top and a positive one pads the bottom, each by
                // twice its magnitude. This moves the pointer off-centre.
                Box(
                    modifier = Modifier.constrainAs(startRef) {
                        start.linkTo(parent.start)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    }.padding(
                        top =
                            if (state.size < 0.dp) {
                                state.size * -2
                            } else {
                                0.dp
                            },
                        bottom =
                            if (state.size > 0.dp) {
                                state.size * 2
                            } else {
                                0.dp
                            },
                    ),
                ) {
                    startContent()
                }
                // The end content gets equal top and bottom padding, so the bias alone decides
                // where it sits.
                val topPadding = offsetDp.dp + abs(state.size.value).dp
                Box(
                    modifier = Modifier
                        .constrainAs(endRef) {
                            // A bias of state.fraction places the end content along the start
                            // box's height, matching the vertical shift in calculatePosition.
                            linkTo(top = startRef.top, bottom = startRef.bottom, bias = state.fraction)
                            start.linkTo(startRef.end)
                        }
                        .padding(
                            top = topPadding,
                            bottom = topPadding,
                        ),
                ) {
                    endContent()
                }
            }
        }
    }
}
