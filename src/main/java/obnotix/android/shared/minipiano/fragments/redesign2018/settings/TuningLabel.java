/*
 * An immutable pair of display text and integer value with value-based equality. Two labels are
 * equal when Intrinsics.areEqual matches their texts and their values are the same. hashCode mixes
 * the same two fields, as label hash times 31 plus value, so equal labels hash alike. component2
 * returns the value, and toString prints both fields.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

import androidx.annotation.NonNull;

import kotlin.jvm.internal.Intrinsics;

public final class TuningLabel {

    public TuningLabel(@NonNull CharSequence label, int value) {
        this.label = label;
        this.value = value;
    }

    @NonNull
    public final CharSequence getLabel() {
        return this.label;
    }

    public final int getValue() {
        return this.value;
    }

    public final int component2() {
        return this.value;
    }

    @NonNull
    @Override
    public final String toString() {
        return "TuningLabel(label=" + this.label + ", value=" + this.value + ")";
    }

    @Override
    public final int hashCode() {
        return (this.label.hashCode() * 31)
                + Integer.hashCode(this.value);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof TuningLabel)) {
            return false;
        } else {
            TuningLabel tuningLabel = (TuningLabel) obj;
            return Intrinsics.areEqual(this.label, tuningLabel.label)
                    && this.value == tuningLabel.value;
        }
    }

    private final CharSequence label;
    private final int value;
}
