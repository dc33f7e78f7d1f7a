/*
 * Handles two buttons of the main screen, chosen by the kind given at construction. The retry path
 * swaps the offline view for the web view and reloads the page, but only when the activity reports
 * a connection.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ixvolio.app.MainActivity;
import com.ixvolio.app.SettingsActivity;

/** Kind 0 opens the settings; kind 1 is the offline view's retry, which reloads once online. */
public final class ClickListener implements View.OnClickListener {
    private final MainActivity activity;
    private final byte kind;

    public ClickListener(MainActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            activity.startActivity(new Intent(activity, SettingsActivity.class));
        } else if (activity.isOnline()) {
            activity.offlineView.setVisibility(View.GONE);
            activity.webView.setVisibility(View.VISIBLE);
            activity.swipeRefreshLayout.setRefreshing(true);
            activity.webView.reload();
        }
    }
}
