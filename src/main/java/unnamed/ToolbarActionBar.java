/*
 * Makes a layout Toolbar act as the activity's action bar. Menu clicks go to onMenuItemSelected
 * with the options-panel feature, as if they came from the window's menu, and the navigation
 * button goes to navigateUp. release removes both listeners, so a replaced bar no longer calls the
 * activity.
 */
package unnamed;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.widget.Toolbar;

/** An action bar on a toolbar of the layout: its title, its menu items and its up button reach the activity. */
public final class ToolbarActionBar extends CompatActionBar {
    private final Toolbar toolbar;
    public final Toolbar.OnMenuItemClickListener menuCallback;

    public ToolbarActionBar(Toolbar toolbar, CharSequence title, AppDelegate.WindowCallback windowCallback) {
        this.toolbar = toolbar;
        toolbar.setTitle(title);
        menuCallback = item -> windowCallback.activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
        toolbar.setOnMenuItemClickListener(menuCallback);
        toolbar.setNavigationOnClickListener(v -> windowCallback.activity.navigateUp());
    }

    @Override
    public void setHomeAsUpEnabled(boolean enabled) {
        Drawable icon = null;
        // With up disabled the icon stays null, which hides the navigation button.
        if (enabled) {
            TypedArray a = toolbar.getContext().obtainStyledAttributes(new int[] {android.R.attr.homeAsUpIndicator});
            icon = a.getDrawable(0);
            // The typed array is recycled once the drawable has been read.
            a.recycle();
        }
        toolbar.setNavigationIcon(icon);
    }

    @Override
    public void show() {
        toolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void release() {
        toolbar.setOnMenuItemClickListener(null);
        toolbar.setNavigationOnClickListener(null);
    }
}
