/*
 * Forwards each value to the downstream collector after passing it through the transform.
 */
package obnotix.android.shared.minipiano.helper.flow

import kotlinx.coroutines.flow.FlowCollector

class MappingCollector<T1, R>(
        private val downstream: FlowCollector<R>,
        private val transform: (T1) -> R,
) : FlowCollector<T1> {
    override suspend fun emit(value: T1) {
        downstream.emit(transform(value))
    }
}
