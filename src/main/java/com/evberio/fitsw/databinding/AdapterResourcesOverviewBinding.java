/*
 * Keeps the card container, title, description, video duration and category views of one
 * adapter_resources_overview item. inflate makes the tree and bind wraps it. getRoot gives back
 * the wrapped root.
 */
package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evberio.fitsw.R;

/** View binding of adapter_resources_overview. */
public final class AdapterResourcesOverviewBinding {

    @NonNull
    private final View rootView;
    /**
     * cardContentCL and resourceCategoryCV are typed as plain View. Only View methods, such as
     * click listeners and visibility, are available on them without a cast.
     */
    @NonNull
    public final View cardContentCL;
    @NonNull
    public final TextView resourceTitleTV;
    @NonNull
    public final TextView resourceDescriptionTV;
    @NonNull
    public final TextView resourceVideoDurationTV;
    @NonNull
    public final View resourceCategoryCV;
    @NonNull
    public final TextView resourceCategoryTV;

    private AdapterResourcesOverviewBinding(@NonNull View rootView) {
        this.rootView = rootView;
        cardContentCL = rootView.findViewById(R.id.cardContentCL);
        resourceTitleTV = rootView.findViewById(R.id.resourceTitleTV);
        resourceDescriptionTV = rootView.findViewById(R.id.resourceDescriptionTV);
        resourceVideoDurationTV = rootView.findViewById(R.id.resourceVideoDurationTV);
        resourceCategoryCV = rootView.findViewById(R.id.resourceCategoryCV);
        resourceCategoryTV = rootView.findViewById(R.id.resourceCategoryTV);
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterResourcesOverviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching the view while still using the parent
        // for layout parameters.
        View root = inflater.inflate(R.layout.adapter_resources_overview, parent, false);
        // A true attachToParent needs a non-null parent, since addView is called on it directly.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static AdapterResourcesOverviewBinding bind(@NonNull View rootView) {
        return new AdapterResourcesOverviewBinding(rootView);
    }
}
