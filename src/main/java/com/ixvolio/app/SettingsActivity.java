/*
 * Shows the settings screen. It installs the layout's MaterialToolbar as the activity's action
 * bar, turns on its up arrow, sets an insets listener on the root view and adds a SettingsFragment
 * into settings_container. The fragment is added only when there is no saved state, because a
 * recreated activity gets its fragments back from the fragment manager. Up navigation goes to the
 * back dispatcher, so the toolbar arrow acts like the back button.
 */
package com.ixvolio.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.google.android.material.appbar.MaterialToolbar;

import unnamed.FragmentTx;
import unnamed.Utils;
import unnamed.ViewCompat;
import unnamed.AppDelegate;
import unnamed.CompatActionBar;
import unnamed.InsetsListener;
import unnamed.SettingsFragment;
import unnamed.BaseActivity;
import unnamed.FragmentManager;
import unnamed.WindowDecorActionBar;
import unnamed.HostComponent;
import unnamed.ToolbarActionBar;

public final class SettingsActivity extends BaseActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        AppDelegate delegate = getAppDelegate();
        Object host = delegate.host;
        // Install the toolbar as the support action bar
        if (host instanceof Activity) {
            delegate.initActionBar();
            CompatActionBar currentActionBar = delegate.actionBar;
            // An action bar supplied by the window decor cannot be swapped for a toolbar, so setup
            // stops here with a message about the theme settings.
            if (currentActionBar instanceof WindowDecorActionBar) {
                Utils.fail("This Activity already has an action bar supplied by the window decor. Do not request Window.FEATURE_SUPPORT_ACTION_BAR and set windowActionBar to false in your theme to use a Toolbar instead.");
                return;
            }
            // The old bar and the cached menu inflater are dropped before the toolbar is
            // installed, so menus are built again against the new bar.
            delegate.menuInflater = null;
            if (currentActionBar != null) {
                currentActionBar.release();
            }
            delegate.actionBar = null;
            // With no toolbar, the window callback loses its menu hook and the delegate is left
            // with no action bar.
            if (toolbar == null) {
                delegate.windowCallback.actionBarCallback = null;
            } else {
                CharSequence targetTitle;
                if (host instanceof Activity) {
                    targetTitle = ((Activity) host).getTitle();
                } else {
                    targetTitle = delegate.title;
                }
                // The toolbar starts with the activity's current title and shares the delegate's
                // window callback.
                ToolbarActionBar toolbarActionBar = new ToolbarActionBar(toolbar, targetTitle, delegate.windowCallback);
                delegate.actionBar = toolbarActionBar;

                delegate.windowCallback.actionBarCallback = toolbarActionBar.menuCallback;
                toolbar.setBackInvokedCallbackEnabled(true);
            }
            // The menu is invalidated so the options menu is rebuilt on the bar just installed.
            delegate.invalidateMenu();
        }
        CompatActionBar actionBar = getCompatActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpEnabled(true);
        }
        CompatActionBar shownActionBar = getCompatActionBar();
        if (shownActionBar != null) {
            shownActionBar.show();
        }

        View root = findViewById(R.id.settings_root);
        InsetsListener listener = new InsetsListener();
        ViewCompat.setOnApplyWindowInsetsListener(root, listener);

        // On recreation the fragment manager restores the existing fragment, so adding another one
        // would stack a duplicate.
        if (savedInstanceState == null) {
            FragmentManager supportFragmentManager = ((HostComponent) fragmentController.host).fragmentManager;
            FragmentTx transaction = new FragmentTx(supportFragmentManager);
            SettingsFragment fragment = new SettingsFragment();
            transaction.addFragment(R.id.settings_container, fragment, null, 2);
            transaction.commit(false);
        }
    }

    @Override
    public final boolean navigateUp() {
        // Returns true so the up press counts as handled, and no separate parent-activity
        // navigation follows.
        getBackDispatcher().getNavigator().navigateBack();
        return true;
    }

    public static final int defaultFlag = 0;
}
