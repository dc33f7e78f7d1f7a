package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.coroutineContext

// kind 0: runs [handler] once upstream finishes, with the failure cause (then rethrows) or with null.
// Other kinds: runs [handler] only for a failure raised by upstream.
class CatchingFlow(val upstream: Flow<Any>, val handler: suspend FlowCollector<Any>.(Throwable?) -> Unit, val kind: Byte) : Flow<Any> {
  override suspend fun collect(collector: FlowCollector<Any>) {
    when (kind.toInt()) {
      0 -> {
        try {
          upstream.collect(collector)
        } catch (cause: Throwable) {
          FlowErrors.invokeSafely(ThrowingCollector(cause), handler, cause)
          // The cause is rethrown after the handler has seen it, so downstream still fails.
          throw cause
        }
        val safeCollector = SafeCollector(collector, coroutineContext)
        try {
          // The handler gets null only after upstream completes normally, and it emits through the
          // safe collector.
          safeCollector.handler(null)
        } finally {
          safeCollector.releaseIntercepted()
        }
      }
      else -> {
        // A non-null result is passed to the handler as the cause; a null result ends collection
        // here.
        val cause = FlowErrors.catchImpl(upstream, collector)
        if (cause != null) {
          collector.handler(cause)
        }
      }
    }
  }
}
