/*
 * Holds a tooltip balloon, its anchor view and the PopupTrigger it belongs to, with value equality
 * over all three fields.
 */
package obnotix.android.shared.minipiano.popups;

import android.view.View;

import com.skydoves.balloon.Balloon;

import java.util.Objects;

// A tooltip balloon together with its anchor view and the item it belongs to
public final class ToolTipInstance {

    private final Balloon tooltip;
    public final Balloon getTooltip() { return tooltip; }

    private final View anchor;
    public final View getAnchor() { return anchor; }

    private final PopupTrigger  item;

    public ToolTipInstance(Balloon par0, View par1, PopupTrigger par2) {
        tooltip = par0;
        anchor  = par1;
        item    = par2;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ToolTipInstance)) {
            return false;
        }
        ToolTipInstance other = (ToolTipInstance) o;
        // Objects.equals tolerates a null field on either side.
        return Objects.equals(tooltip, other.tooltip)
                && Objects.equals(anchor, other.anchor)
                && Objects.equals(item, other.item);
    }

    @Override
    public final int hashCode() {
        // Combines the field hashes with a multiplier of 31: hashes 1, 2 and 3 give (1*31+2)*31+3
        // = 1026. Each field's hashCode is called directly, so all three fields must be non-null
        // when the instance is hashed.
        return (tooltip.hashCode() * 31 + anchor.hashCode()) * 31 + item.hashCode();
    }

    @Override
    public final String toString() {
        return "ToolTipInstance(tooltip=" + tooltip + ", anchor=" + anchor + ", item=" + item + ")";
    }

}
