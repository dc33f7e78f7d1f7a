/*
 * Wraps the framework's fragment manager. HostComponent takes it from the activity, and a
 * FragmentTx starts one transaction at construction, takes add or replace operations and commits
 * them together.
 */
package unnamed

import android.app.Activity
import android.app.Fragment

// An activity's fragments, handed on to the framework's fragment manager.
class FragmentController(@JvmField val host: Any)

class HostComponent(activity: Activity) {
    @JvmField val fragmentManager = FragmentManager(activity.fragmentManager)
}

class FragmentManager(val manager: android.app.FragmentManager)

// op 1 adds the fragment, op 2 replaces what the container holds.
class FragmentTx(fragmentManager: FragmentManager) {
    private val transaction = fragmentManager.manager.beginTransaction()

    fun addFragment(containerId: Int, fragment: Fragment, tag: String?, op: Int) {
        if (op == 2) transaction.replace(containerId, fragment, tag) else transaction.add(containerId, fragment, tag)
    }

    /**
     * The result is whatever the framework's commit returns. Allowing state loss lets a commit
     * made after the state was saved go through instead of throwing.
     */
    fun commit(allowStateLoss: Boolean): Int =
        if (allowStateLoss) transaction.commitAllowingStateLoss() else transaction.commit()
}
