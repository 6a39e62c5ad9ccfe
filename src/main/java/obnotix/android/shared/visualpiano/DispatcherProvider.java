/*
 * Abstracts which coroutine dispatcher callers run their work on.
 */
package obnotix.android.shared.visualpiano;

import kotlinx.coroutines.CoroutineDispatcher;

public interface DispatcherProvider {
    CoroutineDispatcher getDispatcher();
}
