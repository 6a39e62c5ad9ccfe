/*
 * Positions the tooltip popup by handing the work to the AnchorEdge it was built with. Tooltip
 * creates one on each composition, with the current density, style, the two SizeState holders and
 * the spacing. At layout time calculatePosition_llwVHH4 adds the anchor bounds, layout direction
 * and popup size, then returns whatever host.calculatePosition computes.
 */
package obnotix.android.shared.tooltip;

import androidx.compose.ui.unit.q;
import androidx.compose.ui.unit.v;
import androidx.compose.ui.window.l;

import kotlin.jvm.internal.Intrinsics;

final class TooltipPositionProvider implements l {
    private final androidx.compose.ui.unit.d_2 density;
    private final AnchorEdge host;
    private final ButtonStyle style;
    private final SizeState state;
    private final SizeState hoverState;
    private final float spacing;

    private TooltipPositionProvider(androidx.compose.ui.unit.d_2 density, AnchorEdge host, ButtonStyle style, SizeState state, SizeState hoverState, float spacing) {
        this.density = density;
        this.host = host;
        this.style = style;
        this.state = state;
        this.hoverState = hoverState;
        this.spacing = spacing;
    }

    @Override
    public final long calculatePosition_llwVHH4(q anchorBounds, long windowSize, v layoutDirection, long popupContentSize) {
        // Both objects are passed on to the host, so a null is rejected here before it gets there.
        Intrinsics.checkNotNullParameter(anchorBounds, "");
        Intrinsics.checkNotNullParameter(layoutDirection, "");
        // windowSize is accepted but not passed on, so the host never sees the window size.
        return host.calculatePosition(density, style, state, hoverState, spacing, anchorBounds, layoutDirection, popupContentSize);
    }

    /**
     * The byte argument is ignored; it only gives this public constructor a signature distinct
     * from the private one it delegates to.
     */
    public TooltipPositionProvider(androidx.compose.ui.unit.d_2 density, AnchorEdge host, ButtonStyle style, SizeState state, SizeState hoverState, float spacing, byte marker) {
        this(density, host, style, state, hoverState, spacing);
    }
}
