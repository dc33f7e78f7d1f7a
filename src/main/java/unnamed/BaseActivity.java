/*
 * Wires the helper objects into the activity: each one is made with this activity during
 * construction, and the framework callbacks are forwarded to them. Back presses go to the
 * BackDispatcher, and activity results go first to the ActivityRegistry. On destruction the
 * ComponentScope's actions run before the framework's own teardown.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's activity base: activity results, the back dispatcher, the action bar, fragments and the
 * lifecycle-bound coroutine scope.
 */
public class BaseActivity extends Activity {
    public final AtomicInteger nextRequestCode = new AtomicInteger();
    public final ActivityRegistry activityResultRegistry = new ActivityRegistry(this);
    public final ComponentScope componentScope = new ComponentScope();
    public final FragmentController fragmentController = new FragmentController(new HostComponent(this));
    private final AppDelegate appDelegate = new AppDelegate(this);
    private final BackDispatcher backDispatcher = new BackDispatcher(this);

    public AppDelegate getAppDelegate() {
        return appDelegate;
    }

    /**
     * The action bar is made on the first request, and the same one is returned afterwards; it is
     * null when the theme gives no bar.
     */
    public CompatActionBar getCompatActionBar() {
        appDelegate.initActionBar();
        return appDelegate.actionBar;
    }

    public BackDispatcher getBackDispatcher() {
        return backDispatcher;
    }

    /** Called by the action bar's up button. */
    public boolean navigateUp() {
        return onNavigateUp();
    }

    @Override
    public void onBackPressed() {
        backDispatcher.navigateBack();
    }

    /** The framework's own back handling, for when no callback takes the back press. */
    public void leave() {
        // Calls super rather than onBackPressed, which would send the press back through the
        // dispatcher.
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!activityResultRegistry.dispatchResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // The scope's actions run before the framework tears the activity down, and these include
        // cancelling the activity's coroutine scope.
        componentScope.destroy();
        super.onDestroy();
    }
}
