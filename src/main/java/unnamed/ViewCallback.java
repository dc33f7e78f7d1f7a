/*
 * Serves three main-screen roles from one class, and the constructor used decides which methods
 * may be called. accept casts its target to the activity, onApplyWindowInsets casts it to a view
 * and onRefresh casts it to a web view. The view constructor saves the button's margins from the
 * layout, so later inset passes add to them instead of piling up.
 */
package unnamed;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixvolio.app.MainActivity;

import java.util.function.Consumer;

/**
 * Three callbacks of the main screen, told apart by what they are given: the activity (the file
 * chooser's result), the settings button (kept clear of the system bars) or the web view (pulled to
 * refresh).
 */
public final class ViewCallback implements Consumer<Object>, View.OnApplyWindowInsetsListener,
        SwipeRefreshLayout.OnRefreshListener {
    private final Object target;
    private int rightMargin;
    private int bottomMargin;

    public ViewCallback(MainActivity activity) {
        target = activity;
    }

    public ViewCallback(View fab) {
        target = fab;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) fab.getLayoutParams();
        rightMargin = params.rightMargin;
        bottomMargin = params.bottomMargin;
    }

    public ViewCallback(WebView webView) {
        target = webView;
    }

    /** Hands the picked files, or none on cancel, to the page. */
    @Override
    public void accept(Object result) {
        MainActivity activity = (MainActivity) target;
        Instrumentation.ActivityResult activityResult = (Instrumentation.ActivityResult) result;
        Intent data = activityResult.getResultData();
        Uri[] uris = null;
        // A result other than OK, or one without data, leaves uris null.
        if (activityResult.getResultCode() == Activity.RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            // Several picked files arrive as clip data, and a single file arrives as the intent's
            // data.
            if (clip != null) {
                uris = new Uri[clip.getItemCount()];
                for (int i = 0; i < uris.length; i++) {
                    uris[i] = clip.getItemAt(i).getUri();
                }
            } else if (data.getData() != null) {
                uris = new Uri[] {data.getData()};
            }
        }
        // Clearing the callback after one answer keeps it from being answered twice.
        if (activity.fileChooserCallback != null) {
            activity.fileChooserCallback.onReceiveValue(uris);
            activity.fileChooserCallback = null;
        }
    }

    @Override
    public WindowInsets onApplyWindowInsets(View root, WindowInsets insets) {
        View fab = (View) target;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) fab.getLayoutParams();
        // For example, a saved right margin of 16 and a right inset of 48 give 64; a later pass
        // with an inset of 0 gives 16 again.
        params.rightMargin = rightMargin + insets.getSystemWindowInsetRight();
        params.bottomMargin = bottomMargin + insets.getSystemWindowInsetBottom();
        // Setting the params back makes the view lay out again with the new margins.
        fab.setLayoutParams(params);
        return insets;
    }

    @Override
    public void onRefresh() {
        ((WebView) target).reload();
    }
}
