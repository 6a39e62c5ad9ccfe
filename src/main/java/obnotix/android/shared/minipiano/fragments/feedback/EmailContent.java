/*
 * Holds a recipient, subject and body for a feedback email and turns them into a SENDTO intent;
 * equals, hashCode and toString all work on these three values.
 */
package obnotix.android.shared.minipiano.fragments.feedback;

import android.content.Intent;
import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

public final class EmailContent {
    private final String to;
    private final String title;
    private final String body;

    public EmailContent(String to, String title, String body) {
        this.to = to;
        this.title = title;
        this.body = body;
    }

    public final Intent toIntent() {
        final Intent intent = new Intent("android.intent.action.SENDTO");
        // Only subject and body are percent-encoded and the address goes in as given; a title of
        // "Bug report" becomes subject=Bug%20report in the URI.
        intent.setData(Uri.parse("mailto:" + to + "?subject=" + Uri.encode(title) + "&body=" + Uri.encode(body)));

        // The same three values are also set as extras, so a receiving app can read them without
        // parsing the mailto query.
        intent.putExtra("android.intent.extra.EMAIL", new String[]{to});
        intent.putExtra("android.intent.extra.SUBJECT", title);
        intent.putExtra("android.intent.extra.TEXT", body);
        return intent;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof EmailContent)) {
            return false;
        } else {
            EmailContent that = (EmailContent) other;
            if (!Intrinsics.areEqual(to, that.to)) {
                return false;
            } else if (!Intrinsics.areEqual(title, that.title)) {
                return false;
            } else {
                return Intrinsics.areEqual(body, that.body);
            }
        }
    }

    @Override
    public final int hashCode() {
        // Computes (to*31 + title)*31 + body from the field hashes, the same fields equals
        // compares; it calls hashCode on each field directly, so all three must be non-null.
        int result = to.hashCode() * 31 + title.hashCode();
        return result * 31 + body.hashCode();
    }

    @Override
    public final String toString() {
        return "EmailContent(to=" + to + ", title=" + title + ", body=" + body + ")";
    }
}
