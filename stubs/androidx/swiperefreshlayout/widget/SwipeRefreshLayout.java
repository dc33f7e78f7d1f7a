/*
 * Stand-in for AndroidX's SwipeRefreshLayout, whose resources Debian's aapt cannot compile: a frame
 * around one scrolling child that calls its listener when the user pulls down while the child is at
 * its top, and shows a spinner while refreshing.
 */
package androidx.swiperefreshlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class SwipeRefreshLayout extends FrameLayout {
    public interface OnRefreshListener {
        void onRefresh();
    }

    private final ProgressBar spinner;
    private OnRefreshListener listener;
    private float downY;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spinner = new ProgressBar(context);
        spinner.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // added after the scrolling child, so that it is drawn above it
        addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        spinner.setVisibility(refreshing ? VISIBLE : GONE);
    }

    public boolean isRefreshing() {
        return spinner.getVisibility() == VISIBLE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        }
        return isPulled(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A drag past the touch slop refreshes here; AndroidX needs a longer drag.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && isPulled(event)) {
            setRefreshing(true);
            if (listener != null) {
                listener.onRefresh();
            }
        }
        return isEnabled();
    }

    private boolean isPulled(MotionEvent event) {
        // Top means scrollY 0 in this stub; AndroidX asks whether the child can scroll up.
        return isEnabled() && !isRefreshing() && getChildAt(0).getScrollY() == 0
                && event.getY() - downY > ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }
}
