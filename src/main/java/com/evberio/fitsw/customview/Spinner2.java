package com.evberio.fitsw.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

/** A spinner that tells its listener of a selection even when the same row is chosen again; a negative position (no row) keeps the current one. */
public class Spinner2 extends AppCompatSpinner {

    public Spinner2(Context context) {
        super(context);
    }

    public Spinner2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSelection(int position) {
        if (position < 0) return;
        boolean same = position == getSelectedItemPosition();
        super.setSelection(position);
        if (same && getOnItemSelectedListener() != null) {
            getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getSelectedItemId());
        }
    }
}
