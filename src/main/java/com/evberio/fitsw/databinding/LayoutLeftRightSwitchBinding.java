/*
 * Gives typed access to a two-option switch whose root is a RadioGroup holding buttons with ids
 * left and right. Inflate builds layout_left_right_switch and passes it to bind, which finds both
 * buttons and hands them with the cast root to the constructor; getRoot() returns the RadioGroup
 * itself.
 */
package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.evberio.fitsw.R;

/** View binding of layout_left_right_switch. */
public final class LayoutLeftRightSwitchBinding {

    @NonNull
    private final RadioGroup rootView;

    @NonNull
    public final RadioButton left;

    @NonNull
    public final RadioButton right;

    private LayoutLeftRightSwitchBinding(@NonNull RadioGroup rootView, RadioButton left, RadioButton right) {
        this.rootView = rootView;
        this.left = left;
        this.right = right;
    }

    @NonNull
    public RadioGroup getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutLeftRightSwitchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutLeftRightSwitchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Not attached during inflation; with attachToParent true the view is added to parent
        // afterwards, which must then be non-null.
        View root = inflater.inflate(R.layout.layout_left_right_switch, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutLeftRightSwitchBinding bind(@NonNull View rootView) {
        // Throws ClassCastException if the given view is not a RadioGroup.
        return new LayoutLeftRightSwitchBinding((RadioGroup) rootView, rootView.findViewById(R.id.left), rootView.findViewById(R.id.right));
    }
}
