/*
 * Binds the help center screen. Its LinearLayout root holds a welcome image link, text views for
 * help center, FAQ, feedback, privacy policy and terms of service, and a FrameLayout named
 * welcomeVideoFL. bind performs all seven lookups and passes the results to the private
 * constructor, which only stores them, so the constructor never touches the view tree.
 */
package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evberio.fitsw.R;

/** View binding of fragment_help_center. */
public final class FragmentHelpCenterBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivWelcomeLink;

    @NonNull
    public final TextView tvHelpCenter;

    @NonNull
    public final TextView tvFAQ;

    @NonNull
    public final TextView tvFeedbackLink;

    @NonNull
    public final TextView tvPrivacyPolicy;

    @NonNull
    public final TextView tvTermsOfService;

    @NonNull
    public final FrameLayout welcomeVideoFL;

    /**
     * The parameters mirror the field order, and only bind calls this constructor, so adding a
     * view means extending both this parameter list and the argument list in bind at the same
     * position.
     */
    private FragmentHelpCenterBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivWelcomeLink, @NonNull TextView tvHelpCenter, @NonNull TextView tvFAQ, @NonNull TextView tvFeedbackLink, @NonNull TextView tvPrivacyPolicy, @NonNull TextView tvTermsOfService, @NonNull FrameLayout welcomeVideoFL) {
        this.rootView = rootView;
        this.ivWelcomeLink = ivWelcomeLink;
        this.tvHelpCenter = tvHelpCenter;
        this.tvFAQ = tvFAQ;
        this.tvFeedbackLink = tvFeedbackLink;
        this.tvPrivacyPolicy = tvPrivacyPolicy;
        this.tvTermsOfService = tvTermsOfService;
        this.welcomeVideoFL = welcomeVideoFL;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHelpCenterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentHelpCenterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_help_center, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentHelpCenterBinding bind(@NonNull View rootView) {
        // Java evaluates arguments left to right, so the root cast runs first, and a root that is
        // not a LinearLayout throws ClassCastException before any findViewById call.
        return new FragmentHelpCenterBinding((LinearLayout) rootView, rootView.findViewById(R.id.ivWelcomeLink), rootView.findViewById(R.id.tvHelpCenter), rootView.findViewById(R.id.tvFAQ), rootView.findViewById(R.id.tvFeedbackLink), rootView.findViewById(R.id.tvPrivacyPolicy), rootView.findViewById(R.id.tvTermsOfService), rootView.findViewById(R.id.welcomeVideoFL));
    }
}
