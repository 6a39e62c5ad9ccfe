/*
 * Contract for a store-specific review flow: a check of whether the app came from that store, and
 * a suspending review request.
 */
package obnotix.android.shared.minipiano.ratings;

import android.app.Activity;
import android.content.Context;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface RatingManager {
    boolean isFromSamsungStore(Context context);
    /**
     * Written in continuation-passing form, so an implementation may return the coroutine
     * suspended marker instead of finishing at once.
     */
    Object requestReview(Activity activity, Continuation<? super Unit> continuation) throws Throwable;
}
