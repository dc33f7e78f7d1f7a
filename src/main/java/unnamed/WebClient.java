/*
 * A WebViewClient that works on views handed in through PageViews rather than looking them up.
 */
package unnamed;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** A finished page ends the refresh indicator and the progress bar. */
public final class WebClient extends WebViewClient {
    private final PageViews views;

    public WebClient(PageViews views) {
        this.views = views;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        views.swipeRefreshLayout.setRefreshing(false);
        // GONE rather than INVISIBLE, so the bar also gives up its layout space.
        views.progressBar.setVisibility(View.GONE);
    }
}
