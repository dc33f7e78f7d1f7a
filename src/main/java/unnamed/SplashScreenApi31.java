/*
 * Adds no behaviour of its own: it uses the base class's keep condition and its empty install.
 */
package unnamed;

import android.app.Activity;

/** From API 31 the platform shows the splash screen until the first frame, which the keep condition holds. */
public final class SplashScreenApi31 extends SplashScreen {
    public SplashScreenApi31(Activity activity) {
        super(activity);
    }
}
