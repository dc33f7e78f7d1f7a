/*
 * Holds the activity's action bar state. BaseActivity creates one delegate and reaches its bar
 * through it, and a WindowCallback carries the activity to a toolbar bar so that its menu and up
 * clicks reach it. The bar is made lazily, the first time it is asked for.
 */
package unnamed;

import android.app.Activity;
import android.app.ActionBar;
import android.view.MenuInflater;

/** The action bar side of an activity: the bar itself, its title and the way back to the activity. */
public final class AppDelegate {
    public final Object host;
    public CompatActionBar actionBar;
    public MenuInflater menuInflater;
    public final WindowCallback windowCallback;
    public CharSequence title;

    public AppDelegate(BaseActivity host) {
        this.host = host;
        this.windowCallback = new WindowCallback(host);
    }

    /** A window-decor action bar, only where the window's theme gives one. */
    public void initActionBar() {
        ActionBar decorBar = ((Activity) host).getActionBar();
        // An existing bar is kept, so a bar set earlier, such as a toolbar bar, is not replaced by
        // the window's.
        if (actionBar == null && decorBar != null) {
            actionBar = new WindowDecorActionBar(decorBar);
        }
    }

    public void invalidateMenu() {
        ((Activity) host).invalidateOptionsMenu();
    }

    /** What the action bar calls in the activity: its menu items and its up button. */
    public static final class WindowCallback {
        public final BaseActivity activity;
        public Object actionBarCallback;

        public WindowCallback(BaseActivity activity) {
            this.activity = activity;
        }
    }
}
