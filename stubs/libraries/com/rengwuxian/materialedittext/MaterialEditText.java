/*
 * Stand-in for MaterialEditText 2.1.4 (served, but built on the old support library's
 * appcompat-v7, which the registry does not serve and which clashes with AndroidX): a plain
 * AppCompatEditText, which is all the app uses of it.
 */
package com.rengwuxian.materialedittext;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class MaterialEditText extends AppCompatEditText {

    public MaterialEditText(Context context) {
        super(context);
    }

    public MaterialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
