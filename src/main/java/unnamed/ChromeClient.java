/*
 * Connects the web view's chrome events to the main screen. The page's load progress updates the
 * shared progress bar, and file inputs are forwarded to the activity's chooser through the
 * function reference.
 */
package unnamed;

import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** The page's progress drives the progress bar; its file inputs open the activity's file chooser. */
public final class ChromeClient extends WebChromeClient {
    private final PageViews views;
    private final FileChooserRef fileChooser;

    public ChromeClient(PageViews views, FileChooserRef fileChooser) {
        this.views = views;
        this.fileChooser = fileChooser;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        views.progressBar.setProgress(progress);
        // The bar shows while loading and hides at 100: for example, 40 shows it and 100 hides it.
        views.progressBar.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
        fileChooser.invoke(callback, params);
        // Returning true takes over the callback, which then has to be answered once, with null
        // when nothing was picked.
        return true;
    }
}
