/*
 * Immutable wrapper around the list of RatingManager instances that RatingPromptController
 * receives through Koin. Equality, hash and text form come from that list, and its order decides
 * which manager is tried first.
 */
package obnotix.android.shared.minipiano.ratings;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class StoreRatingManagersConfig {
    private final List<RatingManager> ratingManagers;
    public StoreRatingManagersConfig(List<? extends RatingManager> ratingManagers) {
        Intrinsics.checkNotNullParameter(ratingManagers, "");
        // The caller's list reference is stored after the null check; the cast only drops the
        // wildcard, so the list is not copied.
        this.ratingManagers = (List<RatingManager>) ratingManagers;
    }
    public final List<RatingManager> getRatingManagers() {
        return this.ratingManagers;
    }
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof StoreRatingManagersConfig)) {
            return false;
        }
        StoreRatingManagersConfig other = (StoreRatingManagersConfig) o;
        // Equal only when both lists hold equal managers in the same order.
        if (!Intrinsics.areEqual(this.ratingManagers, other.ratingManagers)) {
            return false;
        }
        return true;
    }
    @Override
    public final int hashCode() {
        return this.ratingManagers.hashCode();
    }
    @Override
    public final String toString() {
        return "StoreRatingManagersConfig(sortedRatingManagers=" + this.ratingManagers + ")";
    }
}
