/*
 * Stand-in for the data binding runtime (androidx.databinding:databinding-runtime), which the
 * registry does not serve: only the members that the app's bindings call. Views are found by their
 * "layout/..._0" and "binding_N" tags or by the ids a binding names; LiveData fields are observed
 * through the lifecycle owner and Observables through their callbacks, and a change re-runs
 * executeBindings on the main thread.
 */
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

public abstract class ViewDataBinding {

    /** Included layouts of a binding; the app's bindings include only plain layouts. */
    public static class IncludedLayouts {
    }

    private final View root;
    private final LiveData<?>[] observed;
    private final Observer<?>[] observers;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LifecycleOwner lifecycleOwner;
    private final Observable[] observedObjects;
    private final Observable.OnPropertyChangedCallback[] propertyCallbacks;
    private boolean pendingRebind;

    /**
     * The binding component is ignored here, while the library keeps it for the binding adapters
     * to use.
     */
    protected ViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        this.root = root;
        observed = new LiveData<?>[localFieldCount];
        observers = new Observer<?>[localFieldCount];
        observedObjects = new Observable[localFieldCount];
        propertyCallbacks = new Observable.OnPropertyChangedCallback[localFieldCount];
    }

    public View getRoot() {
        return root;
    }

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    public abstract boolean setVariable(int variableId, Object value);

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    protected abstract void executeBindings();

    public void setLifecycleOwner(LifecycleOwner owner) {
        lifecycleOwner = owner;
        for (int i = 0; i < observed.length; i++) {
            if (observed[i] != null) observe(i);
        }
    }

    /** Watches an Observable in the field's slot; a change there re-runs the bindings. */
    protected boolean updateRegistration(int localFieldId, Observable observable) {
        if (observedObjects[localFieldId] == observable) return false;
        if (observedObjects[localFieldId] != null) observedObjects[localFieldId].removeOnPropertyChangedCallback(propertyCallbacks[localFieldId]);
        observedObjects[localFieldId] = observable;
        if (observable != null) {
            if (propertyCallbacks[localFieldId] == null) {
                propertyCallbacks[localFieldId] = new Observable.OnPropertyChangedCallback() {
                    @Override
                    public void onPropertyChanged(Observable sender, int propertyId) {
                        if (onFieldChange(localFieldId, sender, propertyId)) requestRebind();
                    }
                };
            }
            observable.addOnPropertyChangedCallback(propertyCallbacks[localFieldId]);
        }
        return true;
    }

    protected boolean updateLiveDataRegistration(int localFieldId, LiveData<?> liveData) {
        if (observed[localFieldId] == liveData) return false;
        if (observed[localFieldId] != null) stopObserving(localFieldId);
        observed[localFieldId] = liveData;
        if (liveData != null) observe(localFieldId);
        return true;
    }

    @SuppressWarnings("unchecked")
    private void stopObserving(int localFieldId) {
        if (observers[localFieldId] != null) {
            ((LiveData<Object>) observed[localFieldId]).removeObserver((Observer<Object>) observers[localFieldId]);
            observers[localFieldId] = null;
        }
    }

    @SuppressWarnings("unchecked")
    private void observe(int localFieldId) {
        stopObserving(localFieldId);
        if (lifecycleOwner == null) return;
        LiveData<Object> data = (LiveData<Object>) observed[localFieldId];
        Observer<Object> observer = value -> {
            if (onFieldChange(localFieldId, data, 0)) requestRebind();
        };
        observers[localFieldId] = observer;
        data.observe(lifecycleOwner, observer);
    }

    protected void requestRebind() {
        if (pendingRebind) return;
        pendingRebind = true;
        handler.post(() -> {
            if (pendingRebind) executePendingBindings();
        });
    }

    /**
     * Runs executeBindings every time, unlike the library, which skips when hasPendingBindings is
     * false and, when called while bindings are already running, asks for another rebind instead.
     */
    public void executePendingBindings() {
        pendingRebind = false;
        executeBindings();
    }

    /**
     * Sets the view's plain tag, unlike the library, which on current Android keeps the binding
     * under its own tag key; a String tag already on the view is replaced.
     */
    protected void setRootTag(View view) {
        view.setTag(this);
    }

    /** No property callbacks can be registered on this stand-in, so there is no one to tell. */
    public void notifyPropertyChanged(int fieldId) {
    }

    /**
     * The includes are ignored, so unlike the library no included layout gets its own binding.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
                                          IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(root, bindings, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds, boolean isRoot) {
        int index = -1;
        if (view.getTag() instanceof String) {
            String tag = (String) view.getTag();
            if (isRoot && tag.startsWith("layout")) {
                index = Integer.parseInt(tag.substring(tag.lastIndexOf('_') + 1));
            } else if (tag.startsWith("binding_")) {
                index = Integer.parseInt(tag.substring("binding_".length()));
            }
        }
        if (index < 0 && viewsWithIds != null && view.getId() != View.NO_ID) {
            index = viewsWithIds.get(view.getId(), -1);
        }
        if (index >= 0 && bindings[index] == null) bindings[index] = view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapBindings(group.getChildAt(i), bindings, viewsWithIds, false);
            }
        }
    }
}
