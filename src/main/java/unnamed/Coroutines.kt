/*
 * Ties coroutines to the activity's lifecycle. ComponentScope keeps the actions to run on destroy,
 * and ScopeAction registers a scope's cancellation as such an action. A ContextScope wraps a
 * context that can be combined with Scopes.plus, and ScopeHolder's reference is the slot where
 * that scope is kept. Builders.launch starts a block, such as UpdateCheckCoroutine, in a scope.
 */
package unnamed

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import com.ixvolio.app.MainActivity
import com.ixvolio.app.R
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

// The activity's lifecycle as its coroutines see it: the slot of its scope, and what runs when it is
// destroyed.
class ComponentScope {
    @JvmField val scopeHolder = ScopeHolder()
    private val onDestroy = ArrayList<() -> Unit>()
    private var destroyed = false

    fun doOnDestroy(action: () -> Unit) {
        // An action added after destroy runs at once, so it is never lost.
        if (destroyed) action() else onDestroy += action
    }

    fun destroy() {
        destroyed = true
        // Actions run in the order in which they were added.
        onDestroy.forEach { it() }
    }
}

class ScopeHolder {
    /**
     * An atomic reference, so the scope can be set and read from any thread.
     */
    @JvmField val scopeRef = AtomicReference<ContextScope?>()
}

// The context of a coroutine, as a Continuation gives it.
interface ContinuationContext : kotlin.coroutines.CoroutineContext

class CoroutineContext(context: kotlin.coroutines.CoroutineContext) :
    ContinuationContext, kotlin.coroutines.CoroutineContext by context

// A context that holds a new supervisor job, a child of [parent] when there is one.
class SupervisorJob(parent: Job?) : kotlin.coroutines.CoroutineContext by kotlinx.coroutines.SupervisorJob(parent)

/**
 * The result follows CoroutineContext's plus rule: an element of other replaces one with the same
 * key in context, so a job or dispatcher on the right wins.
 */
object Scopes {
    @JvmStatic
    fun plus(context: kotlin.coroutines.CoroutineContext, other: kotlin.coroutines.CoroutineContext) =
        CoroutineContext(context + other)
}

// A dispatcher and the form of it that runs a task at once when already on its thread: the main
// dispatcher has one, other dispatchers are their own.
class Dispatcher(@JvmField val immediate: CoroutineDispatcher)

object MainDispatchers {
    @JvmField val dispatcher = Dispatcher(kotlinx.coroutines.Dispatchers.Main.immediate)
}

// A coroutine scope over its context, bound to the lifecycle of its activity.
class ContextScope(@JvmField val lifecycle: ComponentScope, context: CoroutineContext) : CoroutineScope {
    override val coroutineContext: kotlin.coroutines.CoroutineContext = context
}

/**
 * For example, defaults of 1 or 3 launch with an empty context even when a context is passed.
 * Defaults of 0 or 2 need a non-null context, or the !! throws.
 */
object Builders {
    // [defaults] tells which arguments take their defaults, as Kotlin's default-argument masks do: bit 1
    // the context, bit 2 the start, which is always the default one here.
    @JvmStatic
    fun launch(scope: CoroutineScope, context: kotlin.coroutines.CoroutineContext?, block: suspend CoroutineScope.() -> Unit, defaults: Int): Job =
        scope.launch(if (defaults and 1 != 0) EmptyCoroutineContext else context!!, block = block)
}

// Ties the scope to the activity's lifecycle: the scope's job is cancelled when the activity is destroyed.
class ScopeAction(private val scope: ContextScope, completion: Continuation?) : suspend (CoroutineScope) -> Unit {
    /**
     * Nothing is awaited: the call only registers the cancel and returns. If the activity is
     * already destroyed, the scope is cancelled at once.
     */
    override suspend fun invoke(p1: CoroutineScope) = scope.lifecycle.doOnDestroy { scope.cancel() }
}

// Offers a newer published version of the app: its name and release notes; accepting opens its apkUrl.
class UpdateCheckCoroutine(private val activity: MainActivity, completion: Continuation?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        // A null result ends the coroutine without a dialog.
        val info = UpdateChecker.checkForUpdate(activity) ?: return
        // The install button hands apkUrl to whatever app views that URI, and the later button
        // only closes the dialog.
        AlertDialog.Builder(activity)
            .setTitle(activity.getString(R.string.update_title, info.versionName))
            .setMessage(info.releaseNotes)
            .setPositiveButton(R.string.update_install) { _, _ ->
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(info.apkUrl)))
            }
            .setNegativeButton(R.string.update_later, null)
            .show()
    }
}
