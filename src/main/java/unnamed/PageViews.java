/*
 * Shares the main screen's views among the web clients, which all read them from this one object.
 * Only the activity is fixed; the views are set later.
 */
package unnamed;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** The main screen's views that the web clients drive, and the activity that holds them. */
public final class PageViews {
    public final Activity activity;
    public WebView webView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public ProgressBar progressBar;

    public PageViews(Activity activity) {
        this.activity = activity;
    }
}
