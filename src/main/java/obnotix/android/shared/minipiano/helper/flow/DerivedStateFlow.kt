/*
 * Exposes a StateFlow whose value comes from a provider called on every read. Collecting runs the
 * upstream flow through duplicate filtering and into a StateFlow held in the collector's own
 * coroutine scope.
 */
package obnotix.android.shared.minipiano.helper.flow

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.stateIn

class DerivedStateFlow<T>(
        private val valueProvider: () -> T,
        private val upstream: Flow<T>
) : StateFlow<T> {
    override suspend fun collect(collector: FlowCollector<T>): Nothing {
        coroutineScope {
            upstream
                .distinctUntilChanged()
                .stateIn(this)
                .collect(collector)
        }
    }

    override val replayCache: List<T>
        get() = listOf(value)

    override val value: T
        get() = valueProvider()
}
