/*
 * Both entry points end in one call; the API 35 one adds nothing beyond the API 30 one.
 */
package unnamed;

import android.view.Window;

/** Lays the window out behind the system bars. */
public final class WindowHelper {
    public static void applyApi35(Window window) {
        applyApi30(window);
    }

    public static void applyApi30(Window window) {
        window.setDecorFitsSystemWindows(false);
    }
}
