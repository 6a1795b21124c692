/*
 * Holds typed references to the share dialog's Facebook, Twitter, Instagram and more buttons and
 * its progress bar, all found under a LinearLayout root. bind performs every findViewById and
 * passes the results in, so the constructor only stores them. inflate reaches the same point by
 * inflating the layout and delegating to bind.
 */
package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.evberio.fitsw.R;

/** View binding of dialog_share_content. */
public final class DialogShareContentBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnFacebook;

    @NonNull
    public final Button btnTwitter;

    @NonNull
    public final Button btnInstagram;

    @NonNull
    public final Button btnMore;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * Only bind calls this private constructor, so each argument is the result of a lookup under
     * the same root.
     */
    private DialogShareContentBinding(@NonNull LinearLayout rootView, Button btnFacebook, Button btnTwitter, Button btnInstagram, Button btnMore, ProgressBar progressBar) {
        this.rootView = rootView;
        this.btnFacebook = btnFacebook;
        this.btnTwitter = btnTwitter;
        this.btnInstagram = btnInstagram;
        this.btnMore = btnMore;
        this.progressBar = progressBar;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogShareContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogShareContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed with attachToRoot false, so the root gets layout params generated
        // by the parent while adding it stays under the attachToParent flag; a true flag with a
        // null parent makes addView throw NullPointerException.
        View root = inflater.inflate(R.layout.dialog_share_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogShareContentBinding bind(@NonNull View rootView) {
        return new DialogShareContentBinding((LinearLayout) rootView, rootView.findViewById(R.id.btnFacebook), rootView.findViewById(R.id.btnTwitter), rootView.findViewById(R.id.btnInstagram), rootView.findViewById(R.id.btnMore), rootView.findViewById(R.id.progressBar));
    }
}
