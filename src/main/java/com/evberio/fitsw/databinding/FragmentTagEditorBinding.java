/*
 * Exposes the views of the fragment_tag_editor layout under a LinearLayout root: an add button, a
 * text input, an input layout, a chip group and two text views. bind casts the root, looks up the
 * six children by id and passes them to the private constructor, which only assigns them. inflate
 * builds the tree, optionally adds it to a parent, then calls bind.
 */
package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evberio.fitsw.R;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/** View binding of fragment_tag_editor. */
public final class FragmentTagEditorBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnAddNewTag;

    @NonNull
    public final TextInputEditText tietNewTag;

    @NonNull
    public final ChipGroup tagsCG;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextInputLayout tilNewTag;

    @NonNull
    public final TextView tvInfo;

    /**
     * The parameter order must match the lookups in bind; tvTitle and tvInfo share the TextView
     * type, so swapping them would compile yet bind the wrong views.
     */
    private FragmentTagEditorBinding(@NonNull LinearLayout rootView, @NonNull Button btnAddNewTag, @NonNull TextInputEditText tietNewTag, @NonNull ChipGroup tagsCG, @NonNull TextView tvTitle, @NonNull TextInputLayout tilNewTag, @NonNull TextView tvInfo) {
        this.rootView = rootView;
        this.btnAddNewTag = btnAddNewTag;
        this.tietNewTag = tietNewTag;
        this.tagsCG = tagsCG;
        this.tvTitle = tvTitle;
        this.tilNewTag = tilNewTag;
        this.tvInfo = tvInfo;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTagEditorBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent, so the root is returned unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTagEditorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false keeps the returned view as the layout root that bind
        // casts.
        View root = inflater.inflate(R.layout.fragment_tag_editor, parent, false);
        // Attachment is done by hand afterwards, so parent must be non-null whenever
        // attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTagEditorBinding bind(@NonNull View rootView) {
        // A root that is not a LinearLayout fails at the cast before any lookup; findViewById
        // returns null for an id absent from the tree.
        return new FragmentTagEditorBinding((LinearLayout) rootView, rootView.findViewById(R.id.btnAddNewTag), rootView.findViewById(R.id.tietNewTag), rootView.findViewById(R.id.tagsCG), rootView.findViewById(R.id.tvTitle), rootView.findViewById(R.id.tilNewTag), rootView.findViewById(R.id.tvInfo));
    }
}
