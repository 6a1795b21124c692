/*
 * Holds the message label, a FrameLayout named graphicCL, a feedback text field and positive and
 * negative buttons of a dialog layout. bind looks up each child by id and passes them, with the
 * root cast to LinearLayout, to the constructor, which only stores them. No listener or text is
 * set here, so callers wire the buttons and read etFeedback.
 */
package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evberio.fitsw.R;

/** View binding of dialog_fragment_preliminary_feedback. */
public final class DialogFragmentPreliminaryFeedbackBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvMessage;

    /**
     * graphicCL is a FrameLayout, so callers can place one view in it or stack several.
     */
    @NonNull
    public final FrameLayout graphicCL;

    @NonNull
    public final EditText etFeedback;

    @NonNull
    public final Button btnPositive;

    @NonNull
    public final Button btnNegative;

    /**
     * Parameters arrive in the order bind passes them. Swapping two of the same type, such as the
     * two buttons, would still compile but bind each field to the wrong view.
     */
    private DialogFragmentPreliminaryFeedbackBinding(@NonNull LinearLayout rootView, @NonNull TextView tvMessage, @NonNull FrameLayout graphicCL, @NonNull EditText etFeedback, @NonNull Button btnPositive, @NonNull Button btnNegative) {
        this.rootView = rootView;
        this.tvMessage = tvMessage;
        this.graphicCL = graphicCL;
        this.etFeedback = etFeedback;
        this.btnPositive = btnPositive;
        this.btnNegative = btnNegative;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogFragmentPreliminaryFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogFragmentPreliminaryFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params, and the view is added afterwards if asked, which
        // requires a non-null parent.
        View root = inflater.inflate(R.layout.dialog_fragment_preliminary_feedback, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogFragmentPreliminaryFeedbackBinding bind(@NonNull View rootView) {
        return new DialogFragmentPreliminaryFeedbackBinding((LinearLayout) rootView, rootView.findViewById(R.id.tvMessage), rootView.findViewById(R.id.graphicCL), rootView.findViewById(R.id.etFeedback), rootView.findViewById(R.id.btnPositive), rootView.findViewById(R.id.btnNegative));
    }
}
