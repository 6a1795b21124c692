/*
 * Caches the views of the fragment_recipes layout: a floating button, an attribution image, a
 * search label and field, a list, an alternate message text and a debug button. Construction
 * always goes through bind, called directly or from inflate. The constructor performs each id
 * lookup once on the root. The root stays a plain View, so no cast limits the layout's root type.
 */
package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evberio.fitsw.R;
import androidx.recyclerview.widget.RecyclerView;

/** View binding of fragment_recipes. */
public final class FragmentRecipesBinding {

    @NonNull
    private final View rootView;
    /**
     * These child fields carry no nullness annotation; each holds whatever findViewById returned,
     * which is null when the id is absent.
     */
    public final View fab;
    public final ImageView fatsecretAttribution;
    public final TextView searchItems;
    public final EditText searchRecipe;
    public final RecyclerView recycler;
    public final TextView tvAlternateMessage;
    public final View btnDebug;

    /**
     * The lookups search beneath the root in field order; none depends on another, so their order
     * can change freely.
     */
    private FragmentRecipesBinding(@NonNull View rootView) {
        this.rootView = rootView;
        fab = rootView.findViewById(R.id.fab);
        fatsecretAttribution = rootView.findViewById(R.id.fatsecretAttribution);
        searchItems = rootView.findViewById(R.id.searchItems);
        searchRecipe = rootView.findViewById(R.id.searchRecipe);
        recycler = rootView.findViewById(R.id.recycler);
        tvAlternateMessage = rootView.findViewById(R.id.tvAlternateMessage);
        btnDebug = rootView.findViewById(R.id.btnDebug);
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRecipesBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached form: no parent, nothing attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRecipesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false returns the layout root itself; if attachToParent is true, parent
        // must be non-null for addView.
        View root = inflater.inflate(R.layout.fragment_recipes, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static FragmentRecipesBinding bind(@NonNull View rootView) {
        return new FragmentRecipesBinding(rootView);
    }
}
