/*
 * Makes back walk the web view's history before it closes the activity by way of leave.
 */
package unnamed;

import com.ixvolio.app.MainActivity;

/** Back goes back in the web view's history while it can; otherwise the activity leaves. */
public final class BackPressedCallback {
    private final MainActivity activity;

    public BackPressedCallback(MainActivity activity) {
        this.activity = activity;
    }

    public void handleOnBackPressed() {
        if (activity.webView.canGoBack()) {
            activity.webView.goBack();
        } else {
            // leave goes to the framework's back rather than to onBackPressed, which would come
            // back here.
            activity.leave();
        }
    }
}
