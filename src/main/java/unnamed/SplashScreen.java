/*
 * Holds back the first drawn frame while a condition holds, using a pre-draw listener on the
 * content view. The listener goes away as soon as the condition turns false.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.function.BooleanSupplier;

/** The splash screen: the window's own theme shows it, and the keep condition holds the first frame. */
public class SplashScreen {
    protected final Activity activity;

    public SplashScreen(Activity activity) {
        this.activity = activity;
    }

    /** The app's theme is its window's theme from the start, so there is no theme to switch to. */
    public void install() {
    }

    /** The content is not drawn while the condition says to keep the splash screen. */
    public void setKeepCondition(BooleanSupplier condition) {
        View content = activity.findViewById(android.R.id.content);
        content.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (condition.getAsBoolean()) {
                    // Returning false cancels this draw, and the check runs again on the next draw
                    // pass.
                    return false;
                }
                // Once the condition is false the listener removes itself, so later frames are not
                // checked.
                content.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
    }
}
