/*
 * Abstracts over the window decor bar and the toolbar bar, so the delegate can hold either one.
 */
package unnamed;

/** The action bar type that WindowDecorActionBar and ToolbarActionBar extend. */
public abstract class CompatActionBar {
    public abstract void setHomeAsUpEnabled(boolean enabled);

    public abstract void show();

    /** Lets go of the views when another action bar takes this one's place. */
    public void release() {
    }
}
