/*
 * Behaves as a plain AppCompatEditText; its only constructor takes the (Context, AttributeSet)
 * pair that layout inflation calls.
 */
package de.torvaro.app.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * The profile editor's text field.
 */
public class CustomEditTextView extends AppCompatEditText {

    public CustomEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
