/*
 * Forwards the given insets to the view's own dispatch and returns the insets that dispatch
 * yields.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

public abstract class WindowInsetsHelper {

    public static WindowInsets applyWindowInsets(View view, WindowInsets windowInsets) {
        return view.dispatchApplyWindowInsets(windowInsets);
    }

}
