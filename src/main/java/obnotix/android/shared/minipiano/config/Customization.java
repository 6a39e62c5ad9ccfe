/*
 * Holds two non-null feedback strings and a flag that the constructor always sets to false, and
 * gives them value-style equals, hashCode and toString.
 */
package obnotix.android.shared.minipiano.config;

import kotlin.jvm.internal.Intrinsics;

public final class Customization {
    public final boolean getChinaBuild() {
        return chinaBuild;
    }

    public final String getFeedbackSummaryText() {
        return feedbackSummaryText;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Customization)) {
            return false;
        }
        Customization c = (Customization) o;
        return Intrinsics.areEqual((Object) this.feedbackEmailAddress, (Object) c.feedbackEmailAddress) && Intrinsics.areEqual((Object) this.feedbackSummaryText, (Object) c.feedbackSummaryText);
    }

    @Override
    public final int hashCode() {
        // Uses the usual base-31 combination, (flagHash * 31 + emailHash) * 31 + summaryHash.
        // Integer overflow wraps silently.
        return ((Boolean.hashCode(this.chinaBuild) * 31) + this.feedbackEmailAddress.hashCode()) * 31 + this.feedbackSummaryText.hashCode();
    }

    @Override
    public final String toString() {
        return "Customization(isChina=" + this.chinaBuild + ", feedbackEmailAddress=" + this.feedbackEmailAddress + ", feedbackSummaryText=" + this.feedbackSummaryText + ")";
    }

    private final boolean chinaBuild;

    private final String feedbackEmailAddress;

    private final String feedbackSummaryText;

    public Customization(String feedbackEmailAddress, String feedbackSummaryText) {
        // Rejects a null for either string by throwing, so neither field is ever null and hashCode
        // can call hashCode on them directly.
        Intrinsics.checkNotNullParameter(feedbackEmailAddress, "");
        Intrinsics.checkNotNullParameter(feedbackSummaryText, "");
        this.chinaBuild = false;
        this.feedbackEmailAddress = feedbackEmailAddress;
        this.feedbackSummaryText = feedbackSummaryText;
    }
}
