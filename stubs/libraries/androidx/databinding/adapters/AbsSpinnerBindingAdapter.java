/*
 * Stand-in for the data binding adapters' AbsSpinnerBindingAdapter (not served by the registry):
 * gives a spinner its entries, keeping the adapter (and so the selection) when they are the same.
 */
package androidx.databinding.adapters;

import android.widget.AbsSpinner;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;

import java.util.Arrays;

public class AbsSpinnerBindingAdapter {
    public static <T extends CharSequence> void setEntries(AbsSpinner view, T[] entries) {
        if (entries == null) {
            view.setAdapter(null);
            return;
        }
        SpinnerAdapter current = view.getAdapter();
        if (current != null && current.getCount() == entries.length) {
            boolean same = true;
            for (int i = 0; i < entries.length && same; i++) same = entries[i].equals(current.getItem(i));
            if (same) return;
        }
        ArrayAdapter<T> adapter = new ArrayAdapter<>(view.getContext(), android.R.layout.simple_spinner_item, Arrays.asList(entries));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        view.setAdapter(adapter);
    }
}
