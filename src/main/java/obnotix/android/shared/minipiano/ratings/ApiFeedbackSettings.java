/*
 * Wraps a single non-null url string as a value object whose equality, hash and text form all come
 * from that string alone.
 */
package obnotix.android.shared.minipiano.ratings;

import kotlin.jvm.internal.Intrinsics;

public final class ApiFeedbackSettings {
    private final String url;

    public ApiFeedbackSettings(String url) {
        Intrinsics.checkNotNullParameter(url, "");
        // A null url is refused by the check above, so equals and hashCode never meet a null
        // field.
        this.url = url;
    }

    public final String getUrl() {
        return this.url;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ApiFeedbackSettings)) {
            return false;
        }

        ApiFeedbackSettings other = (ApiFeedbackSettings) o;
        if (!Intrinsics.areEqual(this.url, other.url)) {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        return this.url.hashCode();
    }

    @Override
    public final String toString() {
        return "APIFeedbackSettings(url=" + this.url + ")";
    }
}
