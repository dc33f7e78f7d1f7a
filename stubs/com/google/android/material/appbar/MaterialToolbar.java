/*
 * Stand-in for Material's MaterialToolbar, whose resources Debian's aapt cannot compile: the
 * framework toolbar. Its back callback only collapses an expanded action view; this toolbar shows
 * none, so the setting is only kept.
 */
package com.google.android.material.appbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Toolbar;

public class MaterialToolbar extends Toolbar {
    private boolean backInvokedCallbackEnabled;

    /**
     * Only this constructor exists here, while Material's MaterialToolbar also has ones taking
     * just a Context or a style attribute.
     */
    public MaterialToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackInvokedCallbackEnabled(boolean enabled) {
        backInvokedCallbackEnabled = enabled;
    }
}
