/*
 * Holds the three lists a feedback setup is built from: positive-feedback collectors,
 * negative-feedback collectors and environmental rules. The object is immutable once built, and it
 * compares, hashes and prints by the contents of those lists. The collector lists hold the same
 * interface that RatingCollectorSelector and FeedbackDialogCollector implement.
 */
package obnotix.android.shared.minipiano.ratings;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class AmplifyFeedbackSettings {
    /**
     * Every field keeps the caller's list object itself, so later changes to that list show
     * through the getters, equals and hashCode.
     */
    private final List<com.github.stkent.amplify.a.c_2> positiveFeedbackCollectors;
    private final List<com.github.stkent.amplify.a.c_2> negativeFeedbackCollectors;
    private final List<com.github.stkent.amplify.c.a.b_2> environmentalRules;

    /**
     * A null list is rejected with an exception before any field is set, so every getter returns a
     * non-null list.
     */
    public AmplifyFeedbackSettings(List<? extends com.github.stkent.amplify.a.c_2> positiveFeedbackCollectors, List<? extends com.github.stkent.amplify.a.c_2> negativeFeedbackCollectors, List<? extends com.github.stkent.amplify.c.a.b_2> environmentalRules) {
        Intrinsics.checkNotNullParameter(positiveFeedbackCollectors, "");
        Intrinsics.checkNotNullParameter(negativeFeedbackCollectors, "");
        Intrinsics.checkNotNullParameter(environmentalRules, "");
        // The unchecked cast only narrows the wildcard type; the same list reference is stored.
        this.positiveFeedbackCollectors = (List<com.github.stkent.amplify.a.c_2>) positiveFeedbackCollectors;
        this.negativeFeedbackCollectors = (List<com.github.stkent.amplify.a.c_2>) negativeFeedbackCollectors;
        this.environmentalRules = (List<com.github.stkent.amplify.c.a.b_2>) environmentalRules;
    }

    public final List<com.github.stkent.amplify.a.c_2> getPositiveFeedbackCollectors() {
        return this.positiveFeedbackCollectors;
    }

    public final List<com.github.stkent.amplify.a.c_2> getNegativeFeedbackCollectors() {
        return this.negativeFeedbackCollectors;
    }

    public final List<com.github.stkent.amplify.c.a.b_2> getEnvironmentalRules() {
        return this.environmentalRules;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AmplifyFeedbackSettings)) {
            return false;
        }

        AmplifyFeedbackSettings other = (AmplifyFeedbackSettings) o;
        // List equality is element by element and in order, so the same collectors in a different
        // order make two settings unequal.
        if (!Intrinsics.areEqual(this.positiveFeedbackCollectors, other.positiveFeedbackCollectors)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.negativeFeedbackCollectors, other.negativeFeedbackCollectors)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.environmentalRules, other.environmentalRules)) {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        // The three list hashes are combined with the multiplier 31 in int arithmetic that wraps
        // on overflow; with list hashes 1, 2 and 3 the result is (1*31+2)*31+3 = 1026.
        return ((this.positiveFeedbackCollectors.hashCode() * 31) + this.negativeFeedbackCollectors.hashCode()) * 31 + this.environmentalRules.hashCode();
    }

    @Override
    public final String toString() {
        List positive = this.positiveFeedbackCollectors;
        List negative = this.negativeFeedbackCollectors;
        List rules = this.environmentalRules;
        return "AmplifyFeedbackSettings(positiveFeedbackCollectors=" + positive + ", negativeFeedbackCollectors=" + negative + ", environmentalRules=" + rules + ")";
    }
}
