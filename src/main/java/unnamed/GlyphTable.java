package unnamed;

import android.app.Activity;
import android.graphics.Typeface;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Two tables in one class: the main screen's views that the web clients drive, and a glyph font (its
 * typeface and its glyphs, two char code units each) that RasterizedTextSpan draws from.
 */
public final class GlyphTable {
    public final Activity activity;
    public WebView webView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public ProgressBar progressBar;
    public Typeface typeface;
    public char[] codeUnits;

    public GlyphTable(Activity activity) {
        this.activity = activity;
    }
}
