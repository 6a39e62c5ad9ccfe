/*
 * Immutable pair of a display label and an integer offset with value-based equality; getValue and
 * getIntValue return the same field.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

import java.util.Objects;

public final class TransposeLabel {
    private final CharSequence label;
    private final int value;

    public TransposeLabel(CharSequence label, int value) {
        this.label = label;
        this.value = value;
    }

    public final CharSequence getLabel() {
        return this.label;
    }

    public final int getValue() {
        return this.value;
    }

    public final int getIntValue() {
        return this.value;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TransposeLabel)) {
            return false;
        }
        TransposeLabel transposeLabel = (TransposeLabel) other;
        // Labels are compared with their own equals, which Objects.equals calls after its null
        // check.
        if (!Objects.equals(this.label, transposeLabel.label)) {
            return false;
        }
        return this.value == transposeLabel.value;
    }

    public final int hashCode() {
        // Dereferences label, so a TransposeLabel needs a non-null label to be hashed.
        return (this.label.hashCode() * 31) + Integer.hashCode(this.value);
    }

    public final String toString() {
        CharSequence charSequence = this.label;
        int i = this.value;
        return "TransposeLabel(label=" + ((Object) charSequence) + ", value=" + i + ")";
    }

}
