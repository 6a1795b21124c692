/*
 * Binds an event calendar screen: an event type spinner, client name, date and select-label text
 * views, a date container, a delete-multiple icon, a fab, a ContentLoadingProgressBar and the
 * event RecyclerView. The root is kept as a plain View, and the private constructor resolves all
 * nine children by id. Only the three-argument inflate is offered, alongside bind for roots
 * inflated elsewhere.
 */
package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evberio.fitsw.R;

/** View binding of fragment_event_calendar. */
public final class FragmentEventCalendarBinding {

    @NonNull
    private final View rootView;
    @NonNull
    public final android.widget.Spinner spinnerEventType;
    @NonNull
    public final android.widget.TextView tvClientName;
    @NonNull
    public final android.widget.TextView tvDate;
    @NonNull
    public final android.widget.TextView tvSelectLabel;
    @NonNull
    public final android.view.View dateCL;
    @NonNull
    public final android.widget.ImageView ivDeleteMultiple;
    @NonNull
    public final android.view.View fab;
    /**
     * The AndroidX ContentLoadingProgressBar's show and hide methods apply a short delay before it
     * appears and a minimum on-screen time, which plain visibility changes bypass.
     */
    @NonNull
    public final androidx.core.widget.ContentLoadingProgressBar progressBar;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recycler;

    private FragmentEventCalendarBinding(@NonNull View rootView) {
        this.rootView = rootView;
        spinnerEventType = rootView.findViewById(R.id.spinnerEventType);
        tvClientName = rootView.findViewById(R.id.tvClientName);
        tvDate = rootView.findViewById(R.id.tvDate);
        tvSelectLabel = rootView.findViewById(R.id.tvSelectLabel);
        dateCL = rootView.findViewById(R.id.dateCL);
        ivDeleteMultiple = rootView.findViewById(R.id.ivDeleteMultiple);
        fab = rootView.findViewById(R.id.fab);
        progressBar = rootView.findViewById(R.id.progressBar);
        recycler = rootView.findViewById(R.id.recycler);
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentEventCalendarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_event_calendar, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static FragmentEventCalendarBinding bind(@NonNull View rootView) {
        return new FragmentEventCalendarBinding(rootView);
    }
}
