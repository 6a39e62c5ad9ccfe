package obnotix.android.shared.tooltip

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MultiMeasureLayout
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.aa
import androidx.constraintlayout.compose.ae
import androidx.constraintlayout.compose.ag
import androidx.constraintlayout.compose.ah
import androidx.constraintlayout.compose.e
import androidx.constraintlayout.compose.l
import androidx.constraintlayout.compose.p
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Each subclass supplies the placement, minimum height, pointer shape and content layout for one
 * side of the anchor.
 */
sealed class AnchorEdge {
    /**
     * Subclasses that do not override this get the origin.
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
        // Minimum height is twice style.width plus the larger of height and radius. This matches
        // the pointer block height used in calculatePosition when state.size is 0.
        override fun sizeModifier(modifier: Modifier, style: ButtonStyle): Modifier =
            modifier.heightIn(min = (style.width * 2f).dp + max(style.height, style.radius).dp)

        override fun minimum(a: Float, b: Float): Float = minOf(a, b)
        override fun maximum(a: Float, b: Float): Float = maxOf(a, b)
    }

    object Start : Sized() {
        const val index = 0

        /**
         * The triangle's base lies on the edge away from the anchor and its apex at mid-height on
         * the side facing it. Rtl mirrors Ltr.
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
            // hoverState.fraction picks a point along the anchor's height: 0 is its top and 1 is
            // its bottom.
            val anchorCenter = anchor.top + anchor.height * hoverState.fraction
            // H is the pointer block height in px: 2·width + 2·|state.size| + max(height, radius).
            // With state.fraction 0, the block is centred on the anchor point. With 1, it shifts
            // to the popup's bottom. Example at density 1: anchor top 100, height 40, hover
            // fraction 0.5 gives 120. With H=20, popup height 60 and fraction 0.5: 120 − 10 − 20 =
            // 90.
            val position =
                anchorCenter + density.toPx((hoverState.size).dp) - (density.toPx(((style.width * 2) + (abs(state.size) * 2) + max(style.height, style.radius)).dp) / 2f) - ((size.height - density.toPx(((style.width * 2) + (abs(state.size) * 2) + max(style.height, style.radius)).dp)) * state.fraction)
            val x =
                if (layoutDirection == LayoutDirection.Ltr) {
                    // In Ltr the popup sits left of the anchor, so its width is subtracted to keep
                    // its right edge spacing px before anchor.left.
                    anchor.left - density.toPx(spacing.dp) - size.width
                } else {
                    // In Rtl it mirrors: the left edge starts spacing px after anchor.right.
                    anchor.right + density.toPx(spacing.dp)
                }
            // Both coordinates are rounded to the nearest pixel, not truncated.
            val x2 = x.roundToInt()
            val y = position.roundToInt()
            return IntOffset(
                x2,
                y,
            )
        }

        @Suppress("DEPRECATION")
        @Composable
        override fun container(
            modifier: Modifier,
            offsetDp: Float,
            state: SizeState,
            endContent: @Composable () -> Unit,
            startContent: @Composable () -> Unit,
           ) {
            val density = LocalDensity.current
            val constraintSetScope = remember { ae(density) }
            val constraintLayoutContent = remember { l() }
            val isExpanded = remember { mutableStateOf(false) }
            val measurer = remember { p(constraintLayoutContent) }

            // Every write stores the same Unit. neverEqualPolicy makes each write still invalidate
            // the measure pass that reads it.
            val remeasureState = remember { mutableStateOf(Unit, neverEqualPolicy()) }

            val measurePolicy =
                remember(constraintSetScope, 257) {
                    MeasurePolicy { measurables, constraints ->
                        val placeableMap = LinkedHashMap<Measurable, Placeable>()
                        // Read so that a recomposed content triggers a new measure pass
                        remeasureState.value
                        constraintSetScope.a(
                            constraints,
                            layoutDirection,
                            measurer,
                            measurables,
                            placeableMap,
                            257,
                        ).let { mLayoutResult ->
                            isExpanded.value
                            layout(mLayoutResult.width, mLayoutResult.height) {
                                constraintSetScope.a(this, measurables, placeableMap)
                            }
                        }
                    }
                }
            val applyRemeasureRequest = {
                // Trigger layout
                isExpanded.value = !isExpanded.value
                measurer.b()
            }
            MultiMeasureLayout(
                modifier = modifier.semantics {
                    ag.a(this, constraintSetScope)
                },
                content = {
                    remeasureState.value = Unit

                    val topOffsetDp = constraintLayoutContent.b()
                    constraintLayoutContent.a()
                    val data = constraintLayoutContent.d()
                    val startMeasurableId = data.a()
                    val endMeasurableId = data.b()

                    Box(
                        modifier = constraintLayoutContent.a(
                            Modifier,
                            startMeasurableId
                        ) {
                            ah.a(c(), b().b())
                            aa.a(d(), b().c())
                            aa.a(e(), b().e())
                        }.padding(
                            top =
                                if (state.size < 0) {
                                    (state.size * -2).dp
                                } else {
                                    // The same |size|-based inset goes on both sides, so the end
                                    // content stays vertically symmetric as size changes sign.
                                    0.dp
                                },
                            bottom =
                                if (state.size > 0) {
                                    (state.size * 2).dp
                                } else {
                                    0.dp
                                },
                        ),
                    ) {
                        startContent()
                    }
                    val topPadding = (offsetDp + abs(state.size)).dp
                    Box(
                        modifier =
                        constraintLayoutContent
                            .a(
                                Modifier,
                                endMeasurableId,
                            ) {
                                e.a(
                                    this,
                                    startMeasurableId.c(),
                                    startMeasurableId.e(),
                                    state.fraction
                                )
                                ah.a(
                                    c(),
                                    startMeasurableId.d(),
                                )
                            }
                            .padding(
                                top = topPadding,
                                bottom = topPadding,
                            ),
                    ) {
                        endContent()
                    }
                    // Helpers changed during this composition: request a new layout pass
                    if (constraintLayoutContent.b() != topOffsetDp) SideEffect(applyRemeasureRequest)
                },
                measurePolicy = measurePolicy,
            )
        }
    }
}
