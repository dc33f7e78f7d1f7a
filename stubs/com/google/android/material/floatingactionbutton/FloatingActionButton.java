/*
 * Stand-in for Material's FloatingActionButton, whose resources Debian's aapt cannot compile: a
 * framework button that the layout gives its shape and its word.
 */
package com.google.android.material.floatingactionbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Extends Button, while Material's FloatingActionButton is an ImageButton, so image setters such
 * as setImageResource are absent.
 */
public class FloatingActionButton extends Button {
    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
