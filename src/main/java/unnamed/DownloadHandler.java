/*
 * Turns a download started by the page into a DownloadManager request. The file name comes from
 * the URL, the content disposition and the MIME type. The folder comes from the same preference
 * that the settings screen edits. The web view's cookies and user agent go along, so the server
 * sees the same session, and the system downloads in the background and notifies when done.
 */
package unnamed;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.ixvolio.app.R;

/** Queues the page's downloads with the system into Downloads/<download folder>. */
public final class DownloadHandler implements DownloadListener {
    private final PageViews views;

    public DownloadHandler(PageViews views) {
        this.views = views;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        Activity activity = views.activity;
        String fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
        // The default comes from resources when the preference was never set.
        String folder = activity.getSharedPreferences(PrefNames.defaultName(activity), Context.MODE_PRIVATE)
                .getString("pref_download_path", activity.getString(R.string.pref_download_path_default));
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setMimeType(mimeType);
        request.addRequestHeader("Cookie", CookieManager.getInstance().getCookie(url));
        request.addRequestHeader("User-Agent", userAgent);
        request.setTitle(fileName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // A folder of X and a file name of a.pdf land in Downloads/X/a.pdf.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, folder + "/" + fileName);
        activity.getSystemService(DownloadManager.class).enqueue(request);
        Toast.makeText(activity, activity.getString(R.string.download_started, fileName), Toast.LENGTH_SHORT).show();
    }
}
