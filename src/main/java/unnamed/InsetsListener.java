/*
 * Applies the window's system bar insets as the view's padding each time insets are dispatched.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

/** Pads the view by the system bars' insets, so that its content keeps clear of them. */
public final class InsetsListener implements View.OnApplyWindowInsetsListener {
    @Override
    public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        view.setPadding(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
        // The insets are returned unconsumed, so child views still receive them.
        return insets;
    }
}
