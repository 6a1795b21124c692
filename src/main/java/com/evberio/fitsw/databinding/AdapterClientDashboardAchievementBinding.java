/*
 * Wraps one achievement item of the client dashboard: a badge image, an icon overlay text, a time
 * stamp, a title and content text, inside a content container. inflate builds the tree from the
 * layout resource, and bind passes the root plus six findViewById results straight to the
 * constructor. No result is checked, so a missing id leaves that field null. The root must be a
 * LinearLayout or the cast throws ClassCastException.
 */
package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.evberio.fitsw.R;

/** View binding of adapter_client_dashboard_achievement. */
public final class AdapterClientDashboardAchievementBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout contentCL;

    @NonNull
    public final ImageView ivAchievementBadge;

    @NonNull
    public final TextView tvIconOverlay;

    @NonNull
    public final TextView tvTimeStamp;

    @NonNull
    public final TextView tvAchievementTitle;

    @NonNull
    public final TextView tvAchievementContent;

    /**
     * Only rootView carries an annotation at the parameter. The other views arrive from bind's
     * lookups as they are.
     */
    private AdapterClientDashboardAchievementBinding(@NonNull LinearLayout rootView, LinearLayout contentCL, ImageView ivAchievementBadge, TextView tvIconOverlay, TextView tvTimeStamp, TextView tvAchievementTitle, TextView tvAchievementContent) {
        this.rootView = rootView;
        this.contentCL = contentCL;
        this.ivAchievementBadge = ivAchievementBadge;
        this.tvIconOverlay = tvIconOverlay;
        this.tvTimeStamp = tvTimeStamp;
        this.tvAchievementTitle = tvAchievementTitle;
        this.tvAchievementContent = tvAchievementContent;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterClientDashboardAchievementBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterClientDashboardAchievementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating unattached gives back the layout root rather than parent, which the
        // LinearLayout cast in bind relies on. Attaching happens next, when requested.
        View root = inflater.inflate(R.layout.adapter_client_dashboard_achievement, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdapterClientDashboardAchievementBinding bind(@NonNull View rootView) {
        return new AdapterClientDashboardAchievementBinding((LinearLayout) rootView, rootView.findViewById(R.id.contentCL), rootView.findViewById(R.id.ivAchievementBadge), rootView.findViewById(R.id.tvIconOverlay), rootView.findViewById(R.id.tvTimeStamp), rootView.findViewById(R.id.tvAchievementTitle), rootView.findViewById(R.id.tvAchievementContent));
    }
}
