/*
 * Provides the collectors and error helpers behind a flow's catch-style handling. catchImpl runs
 * upstream into a collector and tells upstream failures apart from downstream ones. invokeSafely
 * runs an error handler and keeps the original cause attached.
 */
package unnamed

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive
import kotlin.coroutines.CoroutineContext

// A safe collector: it emits downstream only from the context that the collection runs in.
class SafeCollector(private val collector: FlowCollector<Any>, private val collectContext: CoroutineContext) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        // Comparing whole contexts rejects an emit from another coroutine or dispatcher.
        check(currentCoroutineContext() == collectContext) {
            "Flow invariant is violated: emission from another coroutine or context than the collecting one"
        }
        collector.emit(value)
    }

    // Nothing is held between emissions, so there is nothing to release.
    fun releaseIntercepted() {}
}

// A collector that fails every emission with [cause].
class ThrowingCollector(private val cause: Throwable) : FlowCollector<Any> {
    override suspend fun emit(value: Any) = throw cause
}

object FlowErrors {
    // Runs the handler on the collector; a different failure of the handler carries [cause] as suppressed.
    suspend fun invokeSafely(collector: FlowCollector<Any>, handler: suspend FlowCollector<Any>.(Throwable?) -> Unit, cause: Throwable?) {
        try {
            collector.handler(cause)
        } catch (e: Throwable) {
            // Identity is checked so that a handler which rethrows the cause does not suppress it
            // into itself, which addSuppressed forbids.
            if (cause != null && cause !== e) e.addSuppressed(cause)
            throw e
        }
    }

    // Collects upstream into the collector and returns upstream's failure, or null when it completes. A
    // failure thrown downstream, or the collection's own cancellation, is rethrown.
    suspend fun catchImpl(upstream: Flow<Any>, collector: FlowCollector<Any>): Throwable? {
        var downstream: Throwable? = null
        try {
            upstream.collect {
                try {
                    collector.emit(it)
                } catch (e: Throwable) {
                    // Keeping the exact exception lets the outer catch recognize it by identity.
                    downstream = e
                    throw e
                }
            }
        } catch (e: Throwable) {
            // For example, an IOException from upstream is returned, while the same exception
            // thrown by collector.emit is rethrown. Any failure after the coroutine was cancelled
            // is also rethrown, so the cancellation is not swallowed.
            if (e === downstream || !currentCoroutineContext().isActive) throw e
            return e
        }
        return null
    }
}
