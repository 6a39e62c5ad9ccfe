/*
 * Builds a mapped StateFlow on top of DerivedStateFlow. Reading value transforms the source's
 * current value, and collecting wraps the collector in a MappingCollector so each source emission
 * arrives transformed.
 */
@file:JvmName("StateFlowHelpers")

package obnotix.android.shared.minipiano.helper.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

@JvmName("mapState")
fun <T1, R> StateFlow<T1>.map(transform: (T1) -> R): StateFlow<R> =
        DerivedStateFlow(
                valueProvider = { applyTransform(transform, this) }, // value property
                upstream = object : Flow<R> {
                    override suspend fun collect(collector: FlowCollector<R>) {
                        this@map.collect(MappingCollector(collector, transform))
                    }
                },
        )

private fun <T1, R> applyTransform(
        transform: (T1) -> R,
        flow: StateFlow<T1>,
): R = transform(flow.value)
