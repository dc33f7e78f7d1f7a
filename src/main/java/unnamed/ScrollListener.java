/*
 * Turns the refresh gesture on or off as the web view scrolls.
 */
package unnamed;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** Pull-to-refresh only while the page is scrolled to its top. */
public final class ScrollListener implements View.OnScrollChangeListener {
    private final SwipeRefreshLayout swipeRefreshLayout;

    public ScrollListener(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    @Override
    public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // At a scrollY of 0 a downward swipe refreshes. At 120 the gesture is off, so the same
        // swipe scrolls the page up instead.
        swipeRefreshLayout.setEnabled(scrollY == 0);
    }
}
