/*
 * Passes a window-insets listener straight to the view's own setter, adding nothing.
 */
package unnamed;

import android.view.View;

public final class ViewCompat {
    public static void setOnApplyWindowInsetsListener(View view, View.OnApplyWindowInsetsListener listener) {
        view.setOnApplyWindowInsetsListener(listener);
    }
}
