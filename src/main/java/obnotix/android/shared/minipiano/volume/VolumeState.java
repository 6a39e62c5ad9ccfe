/*
 * Immutable value for one volume row: its type, current level, maximum and step count. Equality,
 * hash and text form are all built from these four fields.
 */
package obnotix.android.shared.minipiano.volume;

import kotlin.jvm.internal.Intrinsics;

public final class VolumeState {
    private final int current;
    private final int max;
    private final int steps;
    private final VolumeType type;

    /**
     * type must be non-null, and the check throws otherwise. The three ints are stored as given,
     * with no check that current lies within max.
     */
    public VolumeState(VolumeType type, int current, int max, int steps) {
        Intrinsics.checkNotNullParameter(type, "");
        this.type = type;
        this.current = current;
        this.max = max;
        this.steps = steps;
    }

    public final VolumeType getType() {
        return this.type;
    }

    public final int getCurrent() {
        return this.current;
    }

    public final int getMax() {
        return this.max;
    }

    public final int getSteps() {
        return this.steps;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof VolumeState)) {
            return false;
        }
        VolumeState state = (VolumeState) other;
        if (this.type != state.type || this.current != state.current || this.max != state.max || this.steps != state.steps) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the fields with multiplier 31 in the order type, current, max, steps, so objects
        // that are equal under equals also share a hash.
        return (((((this.type.hashCode() * 31) + Integer.hashCode(this.current)) * 31) + Integer.hashCode(this.max)) * 31) + Integer.hashCode(this.steps);
    }

    @Override
    public final String toString() {
        VolumeType volumeType = this.type;
        int i = this.current;
        int i2 = this.max;
        // For example, System at 75 of 100 with 101 steps prints VolumeState(type=System,
        // current=75, max=100, steps=101).
        return "VolumeState(type=" + volumeType + ", current=" + i + ", max=" + i2 + ", steps=" + this.steps + ")";
    }
}
