/*
 * Gives typed access to the views of the fragment_levels layout, whose root must be a
 * LinearLayout. Either inflate creates the tree and forwards it to bind, or bind is called on an
 * existing tree. bind does all the id lookups and passes the results to the private constructor,
 * which only stores them. The single-argument inflate is the detached case of the three-argument
 * one.
 */
package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.evberio.fitsw.R;

/** View binding of fragment_levels. */
public final class FragmentLevelsBinding {

    /**
     * Typed as LinearLayout because bind casts the root; a layout with another root type fails
     * there with a ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvClientName;

    @NonNull
    public final FrameLayout profileBackgroundFL;

    @NonNull
    public final ImageView ivProfilePic;

    @NonNull
    public final TextView tvLevelNumber;

    @NonNull
    public final Button btnCommunityBoard;

    @NonNull
    public final LinearLayout scrollableLL;

    /**
     * Takes views already resolved by bind, so it performs no lookups and stores whatever bind
     * found, including null for a missing id.
     */
    private FragmentLevelsBinding(@NonNull LinearLayout rootView, TextView tvClientName, FrameLayout profileBackgroundFL, ImageView ivProfilePic, TextView tvLevelNumber, Button btnCommunityBoard, LinearLayout scrollableLL) {
        this.rootView = rootView;
        this.tvClientName = tvClientName;
        this.profileBackgroundFL = profileBackgroundFL;
        this.ivProfilePic = ivProfilePic;
        this.tvLevelNumber = tvLevelNumber;
        this.btnCommunityBoard = btnCommunityBoard;
        this.scrollableLL = scrollableLL;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLevelsBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with attachToParent false skips addView, so no parent is needed and the
        // root gets no layout parameters from one.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLevelsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the returned view is the layout root, which bind then casts.
        View root = inflater.inflate(R.layout.fragment_levels, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLevelsBinding bind(@NonNull View rootView) {
        // Casts the root first, then looks up the six children by id in the same order as the
        // constructor parameters; findViewById returns null for any id not present under the root.
        return new FragmentLevelsBinding((LinearLayout) rootView, rootView.findViewById(R.id.tvClientName), rootView.findViewById(R.id.profileBackgroundFL), rootView.findViewById(R.id.ivProfilePic), rootView.findViewById(R.id.tvLevelNumber), rootView.findViewById(R.id.btnCommunityBoard), rootView.findViewById(R.id.scrollableLL));
    }
}
