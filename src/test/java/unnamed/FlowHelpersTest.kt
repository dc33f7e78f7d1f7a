/*
 * Tests of FlowAdapter, CatchingFlow and WindowInsetsHelper, each flow collected with runBlocking.
 * The last constructor argument picks a mode, and the tests pin down what each mode emits and
 * which exceptions pass through, are replaced or are attached.
 */
package unnamed

import android.view.View
import android.view.WindowInsets
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FlowHelpersTest {
    /**
     * Collects the flow and returns what it threw, or null when it completed.
     */
    private fun failure(flow: Flow<Any>) = runBlocking { runCatching { flow.toList() }.exceptionOrNull() }

    @Test
    fun flowAdapterEmitsTheIterableOrRunsTheBlockOnASafeCollector() = runBlocking {
        // Mode 0 emits the elements of an iterable, mode 1 runs a block on the collector.
        assertEquals(listOf(1, 2, 3), FlowAdapter(listOf(1, 2, 3), 0).toList())
        val block: suspend FlowCollector<Any>.() -> Unit = { emit("a") }
        assertEquals(listOf("a"), FlowAdapter(block, 1).toList())
        // Emitting from another dispatcher breaks context preservation, which the collector
        // rejects with IllegalStateException.
        val elsewhere: suspend FlowCollector<Any>.() -> Unit = { withContext(Dispatchers.Default) { emit("b") } }
        assertEquals(IllegalStateException::class.java, failure(FlowAdapter(elsewhere, 1))!!.javaClass)
    }

    @Test
    fun catchingFlowOnCompletionSeesNullOrTheRethrownCause() = runBlocking {
        val seen = mutableListOf<Throwable?>()
        val handler: suspend FlowCollector<Any>.(Throwable?) -> Unit = { seen += it; if (it == null) emit("done") }
        assertEquals(listOf(1, "done"), CatchingFlow(flowOf(1), handler, 0).toList())
        val cause = IOException("upstream")
        // The handler sees the upstream cause, yet the flow still rethrows that very object.
        assertSame(cause, failure(CatchingFlow(flow { emit(1); throw cause }, handler, 0)))
        assertEquals(listOf(null, cause), seen)
        val failing: suspend FlowCollector<Any>.(Throwable?) -> Unit = { throw IllegalStateException("handler") }
        val error = failure(CatchingFlow(flow { throw cause }, failing, 0))!!
        assertEquals("handler", error.message)
        // When the handler throws, its exception wins and the upstream cause rides along as
        // suppressed.
        assertSame(cause, error.suppressed.single())
    }

    @Test
    fun catchingFlowCatchesUpstreamFailuresOnly() = runBlocking {
        val fallback: suspend FlowCollector<Any>.(Throwable?) -> Unit = { emit("fallback") }
        // Mode 1 swaps an upstream failure for the handler's emissions and completes normally;
        // without a failure the handler does not run.
        assertEquals(listOf(1, "fallback"), CatchingFlow(flow { emit(1); throw IOException() }, fallback, 1).toList())
        assertEquals(listOf(1), CatchingFlow(flowOf(1), fallback, 1).toList())
        val downstream = IOException("downstream")
        // A failure thrown by the downstream collector passes through untouched rather than
        // reaching the fallback.
        val error = runCatching { CatchingFlow(flowOf(1), fallback, 1).collect { throw downstream } }.exceptionOrNull()
        assertSame(downstream, error)
    }

    @Test
    fun windowInsetsHelperReturnsWhatTheViewsDispatchReturns() {
        val insets = WindowInsets.Builder().build()
        val view = object : View(RuntimeEnvironment.getApplication()) {
            // Returning CONSUMED whatever it is given proves the helper returns the view's result,
            // not its input.
            override fun dispatchApplyWindowInsets(given: WindowInsets) = WindowInsets.CONSUMED
        }
        assertSame(WindowInsets.CONSUMED, WindowInsetsHelper.applyWindowInsets(view, insets))
    }
}
