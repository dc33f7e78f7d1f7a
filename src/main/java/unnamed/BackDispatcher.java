/*
 * Routes back presses: BaseActivity sends each one here, and the dispatcher gives it to the most
 * recently added callback. Callbacks stay registered, so the same one takes every later back
 * press.
 */
package unnamed;

import java.util.ArrayDeque;

/** Hands a back press to the newest callback, or to the activity's own back when there is none. */
public final class BackDispatcher {
    private final BaseActivity activity;
    private final ArrayDeque<BackPressedCallback> callbacks = new ArrayDeque<>();

    public BackDispatcher(BaseActivity activity) {
        this.activity = activity;
    }

    /** The callback lives as long as its owner, the activity that holds this dispatcher. */
    public void addCallback(BackPressedCallback callback, Object owner) {
        // push puts the callback at the deque's head, which is where peek looks first.
        callbacks.push(callback);
    }

    public BackDispatcher getNavigator() {
        return this;
    }

    public void navigateBack() {
        BackPressedCallback callback = callbacks.peek();
        if (callback != null) {
            callback.handleOnBackPressed();
        } else {
            activity.leave();
        }
    }
}
