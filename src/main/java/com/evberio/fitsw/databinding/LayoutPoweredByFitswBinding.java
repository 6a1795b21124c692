/*
 * Wraps the TextView that is the whole of layout_powered_by_fitsw; it is built solely by bind from
 * an already inflated view, which throws ClassCastException if that view is not a TextView.
 */
package com.evberio.fitsw.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

/** View binding of layout_powered_by_fitsw. */
public final class LayoutPoweredByFitswBinding {

    @NonNull
    private final TextView rootView;

    private LayoutPoweredByFitswBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutPoweredByFitswBinding bind(@NonNull View rootView) {
        return new LayoutPoweredByFitswBinding((TextView) rootView);
    }
}
