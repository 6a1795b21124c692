/*
 * Holds the views of a selectable list item: a content container, a label and a checkbox. Unlike
 * the settings bindings, bind does no presence check and the constructor performs the lookups
 * itself, so an id absent from the layout leaves its field null rather than failing. The root is
 * kept as a plain View, so no cast is made and any root type is accepted.
 */
package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evberio.fitsw.R;

/** View binding of adapter_choose_item. */
public final class AdapterChooseItemBinding {

    @NonNull
    private final View rootView;
    @NonNull
    public final android.view.View contentCL;
    @NonNull
    public final android.widget.TextView tvLabel;
    @NonNull
    public final android.widget.CheckBox checkBoxSelectItem;

    private AdapterChooseItemBinding(@NonNull View rootView) {
        this.rootView = rootView;
        contentCL = rootView.findViewById(R.id.contentCL);
        tvLabel = rootView.findViewById(R.id.tvLabel);
        checkBoxSelectItem = rootView.findViewById(R.id.checkBoxSelectItem);
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterChooseItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterChooseItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.adapter_choose_item, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static AdapterChooseItemBinding bind(@NonNull View rootView) {
        return new AdapterChooseItemBinding(rootView);
    }
}
