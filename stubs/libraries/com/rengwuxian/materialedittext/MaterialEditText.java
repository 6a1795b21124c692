/*
 * Stand-in for MaterialEditText (com.rengwuxian.materialedittext), whose served build is made for
 * the old support library and so cannot run beside AndroidX: a plain text field that keeps a
 * floating label (the hint unless one is set) and a helper text, the members the app calls.
 */
package com.rengwuxian.materialedittext;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class MaterialEditText extends AppCompatEditText {

    private CharSequence floatingLabelText;
    private CharSequence helperText;

    public MaterialEditText(Context context) {
        super(context);
    }

    public MaterialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        floatingLabelText = getHint();
    }

    public CharSequence getFloatingLabelText() {
        return floatingLabelText;
    }

    public void setFloatingLabelText(CharSequence floatingLabelText) {
        this.floatingLabelText = floatingLabelText;
    }

    public CharSequence getHelperText() {
        return helperText;
    }

    public void setHelperText(CharSequence helperText) {
        this.helperText = helperText;
    }
}
