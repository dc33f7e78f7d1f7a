package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.coroutineContext

// Flow over an iterable (kind 0) or over a suspending block run on a safe collector (other kinds).
class FlowAdapter(val source: Any, val kind: Byte) : Flow<Any> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<Any>) {
        when (kind.toInt()) {
            // Kind 0 emits directly to the given collector and does no context check.
            0 -> for (el in (source as Iterable<Any>)) {
                collector.emit(el)
            }
            else -> {
                val safeCollector = SafeCollector(collector, coroutineContext)
                try {
                    (source as suspend FlowCollector<Any>.() -> Unit)(safeCollector)
                } finally {
                    // This runs even when the block throws or is cancelled.
                    safeCollector.releaseIntercepted()
                }
            }
        }
    }
}
