/*
 * Adapts a platform ActionBar to the CompatActionBar type; each override passes its call on
 * unchanged to the bar fixed at construction.
 */
package unnamed;

import android.app.ActionBar;

/** The action bar that the window's theme gives, handed on to the framework's. */
public final class WindowDecorActionBar extends CompatActionBar {
    private final ActionBar actionBar;

    public WindowDecorActionBar(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public void setHomeAsUpEnabled(boolean enabled) {
        actionBar.setDisplayHomeAsUpEnabled(enabled);
    }

    @Override
    public void show() {
        actionBar.show();
    }
}
