/*
 * Decides whether an in-app rating prompt may be offered and forwards the prompt to the right
 * store manager. On construction it pulls the list of RatingManager instances from Koin through
 * ConfigLoader. isRatingAvailable filters on the package name and then asks each manager whether
 * it recognises the installer. promptRating picks the first manager that answers yes and hands the
 * activity to its requestReview, passing its suspension through.
 */
package obnotix.android.shared.minipiano.ratings;

import android.app.Activity;
import android.content.Context;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;
import org.koin.mp.KoinPlatformTools;

public final class RatingPromptController implements KoinComponent {
    private final Activity activity;
    private final Lazy configLazy;
    /**
     * Keeps the list object taken from the resolved config, so its order decides which manager
     * wins in promptRating.
     */
    private final List<RatingManager> ratingManagers;

    public RatingPromptController(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "");
        this.activity = activity;

        final KoinComponent koinComponent = (KoinComponent) this;
        this.configLazy = LazyKt.lazy(KoinPlatformTools.INSTANCE.defaultLazyMode(),
                (Function0) new ConfigLoader(koinComponent));

        // getValue is called right away, so the Koin lookup runs during construction and the
        // config must already be registered when the controller is created.
        this.ratingManagers = ((StoreRatingManagersConfig) this.configLazy.getValue()).getRatingManagers();
    }

    public final boolean isRatingAvailable() {
        String packageName = this.activity.getPackageName();
        Intrinsics.checkNotNullExpressionValue(packageName, "");

        // 只有套件名稱包含此字串的app，才觸發提示評分
        if (StringsKt.contains((CharSequence) packageName, (CharSequence) "obnotix", false)) {
            Iterable iterable = (Iterable) this.ratingManagers;
            // An empty manager list means no store can handle the prompt, so the result is false
            // before anything is iterated.
            if ((iterable instanceof Collection)
                && ((Collection) iterable).isEmpty()
            ) {

                return false;
            } else {
                Iterator it = iterable.iterator();
                while (it.hasNext()) {
                    RatingManager ratingManager = (RatingManager) it.next();
                    // Returns true as soon as one manager recognises the installer. Example: with
                    // package name obnotix.android.minipiano and a SamsungRatingManager whose
                    // installer check passes, the result is true; from any other installer the
                    // loop ends and false is returned.
                    if (ratingManager.isFromSamsungStore((Context) this.activity)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Finds the first manager whose installer check passes and delegates to it. If no manager
     * matches, it completes at once with Unit.
     */
    public final Object promptRating(Continuation<? super Unit> continuation) throws Throwable {
        Iterator iterator = ((Iterable) this.ratingManagers).iterator();
        Object next = null;
        Iterator it = iterator;

        while (true) {
            if (it.hasNext()) {
                Object next2 = it.next();
                if (((RatingManager) next2).isFromSamsungStore(
                        (Context) this.activity)) {

                    next = next2;
                    break;
                }
            } else {
                break;
            }
        }
        RatingManager ratingManager = (RatingManager) next;
        // No matching manager means there is nothing to request, and the coroutine completes
        // without suspending.
        if (ratingManager == null) {
            return Unit.INSTANCE;
        }
        Object requestReview = ratingManager.requestReview(this.activity, continuation);
        // The suspended marker has to be returned unchanged so the coroutine machinery resumes the
        // caller later; any other result is replaced by Unit.
        if (requestReview == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return requestReview;
        }

        return Unit.INSTANCE;
    }

    @Override
    public final Koin getKoin() {
        // Uses Koin's default lookup, which is what ConfigLoader reaches for its non-scoped
        // lookup.
        return KoinComponent.DefaultImpls.getKoin(this);
    }
}
