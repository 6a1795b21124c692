/*
 * Keeps the email and password fields in step with two MutableLiveData<String> values on a
 * LoginViewModel, in both directions. From model to view, setModel or a LiveData change sets bits
 * in mDirtyFlags and asks for a rebind; executeBindings then re-reads the LiveData, re-points the
 * observers at it and writes the values into etLogin and etPassword. From view to model, the two
 * InverseBindingListener fields are attached as text watchers on a full refresh and copy typed
 * text back into the same LiveData. mDirtyFlags is the shared state, read and written under the
 * object's lock, and the constructor ends with invalidateAll so the first pass binds everything.
 */
package com.evberio.fitsw.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.evberio.fitsw.R;

/**
 * Extends ActivityLoginBinding, whose constructor receives the located views; this subclass adds
 * the model wiring and the dirty-flag handling around them.
 */
public class ActivityLoginBindingXxxhdpiImpl extends ActivityLoginBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each layout view id to its slot in the array that mapBindings fills; slots 5 to 16
        // are views found by id, while slots 0 to 4 are the tagged views that carry bindings or
        // the included layout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.logo, 5);
        sViewsWithIds.put(R.id.create_ll, 6);
        sViewsWithIds.put(R.id.tv_crate, 7);
        sViewsWithIds.put(R.id.fb_login, 8);
        sViewsWithIds.put(R.id.bt_login, 9);
        sViewsWithIds.put(R.id.tv_member_yet, 10);
        sViewsWithIds.put(R.id.sign_up, 11);
        sViewsWithIds.put(R.id.forgot_signup_ll, 12);
        sViewsWithIds.put(R.id.forgot_password_link, 13);
        sViewsWithIds.put(R.id.view, 14);
        sViewsWithIds.put(R.id.divider_ll, 15);
        sViewsWithIds.put(R.id.log_in, 16);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView3;
    /**
     * Binding for the layout included under mboundView3; it stays null when slot 4 was empty after
     * mapping.
     */
    @Nullable
    private final com.evberio.fitsw.databinding.LayoutPoweredByFitswBinding mboundView31;
    // Inverse Binding Event Handlers
    private InverseBindingListener etLoginandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.getEditTextEmail()
            //         is model.getEditTextEmail().setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etLogin);
            // localize variables for thread safety
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model.getEditTextEmail()
            androidx.lifecycle.MutableLiveData<java.lang.String> modelEditTextEmail = null;
            // model
            com.evberio.fitsw.viewmodel.validations.LoginViewModel model = mModel;
            // model.getEditTextEmail() != null
            boolean modelEditTextEmailJavaLangObjectNull = false;



            // With no model, or a null email LiveData, the typed text is dropped and nothing else
            // happens.
            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                modelEditTextEmail = model.getEditTextEmail();

                modelEditTextEmailJavaLangObjectNull = (modelEditTextEmail) != (null);
                if (modelEditTextEmailJavaLangObjectNull) {


                    // Once this LiveData is observed by the binding, the new value comes back
                    // through onFieldChange case 0 as flag 0x1 and is written to etLogin again;
                    // setText leaves a view alone when its text is unchanged, which ends the loop
                    // there.
                    modelEditTextEmail.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same path as the email listener, but for etPassword and the password LiveData, whose changes
     * come back as flag 0x2.
     */
    private InverseBindingListener etPasswordandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.getEditTextPassword()
            //         is model.getEditTextPassword().setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etPassword);
            // localize variables for thread safety
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model
            com.evberio.fitsw.viewmodel.validations.LoginViewModel model = mModel;
            // model.getEditTextPassword()
            androidx.lifecycle.MutableLiveData<java.lang.String> modelEditTextPassword = null;
            // model.getEditTextPassword() != null
            boolean modelEditTextPasswordJavaLangObjectNull = false;



            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                modelEditTextPassword = model.getEditTextPassword();

                modelEditTextPasswordJavaLangObjectNull = (modelEditTextPassword) != (null);
                if (modelEditTextPasswordJavaLangObjectNull) {


                    modelEditTextPassword.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    public ActivityLoginBindingXxxhdpiImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings scans the root into an array of 17 slots, indices 0 to 16, which covers the
        // highest slot used in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ActivityLoginBindingXxxhdpiImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local fields, matching slots 0 (email LiveData) and 1
        // (password LiveData) used by updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.EditText) bindings[1]
            , (android.widget.EditText) bindings[2]
            , null
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[13]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[16]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[11]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[10]
            , (android.view.View) bindings[14]
            );
        // mapBindings found these views by their tags; the tags are cleared once the views are
        // held in fields.
        this.etLogin.setTag(null);
        this.etPassword.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        Object childView_mboundView3 = bindings[4];
        // Slot 4 is the root of the included layout; binding it gives that layout its own binding
        // object, and an empty slot leaves mboundView31 null instead of failing.
        this.mboundView31 = (childView_mboundView3 != null) ? com.evberio.fitsw.databinding.LayoutPoweredByFitswBinding.bind((android.view.View) childView_mboundView3) : null;
        this.signinRl.setTag(null);
        setRootTag(root);
        // Comes last so every view field is assigned before the first executeBindings pass that it
        // schedules.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR: 0x8 alone is enough, because the masks 0xd and 0xe
                // both contain it, so both texts refresh and the watchers are attached.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the all-ones starting value, means a pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 7 is accepted; other ids return false so the caller knows the variable
        // is not part of this layout, and a value of another type fails the cast with
        // ClassCastException.
        if (7 == variableId) {
            setModel((com.evberio.fitsw.viewmodel.validations.LoginViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable com.evberio.fitsw.viewmodel.validations.LoginViewModel Model) {
        // The model itself is not observed; only its two LiveData values are, and those
        // registrations are renewed in executeBindings because 0x4 is part of both masks 0xd and
        // 0xe.
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId matches the slot given to updateLiveDataRegistration, 0 for email and 1 for
        // password; a true result lets the base class schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeModelEditTextEmail((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeModelEditTextPassword((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelEditTextEmail(androidx.lifecycle.MutableLiveData<java.lang.String> ModelEditTextEmail, int fieldId) {
        // Only fieldId 0 marks the email text dirty; any other id returns false and causes no
        // rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelEditTextPassword(androidx.lifecycle.MutableLiveData<java.lang.String> ModelEditTextPassword, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a change arriving during this pass sets
            // fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.String> modelEditTextEmail = null;
        // model.getEditTextEmail().getValue()
        java.lang.String modelEditTextEmailGetValue = null;
        // model
        com.evberio.fitsw.viewmodel.validations.LoginViewModel model = mModel;
        androidx.lifecycle.MutableLiveData<java.lang.String> modelEditTextPassword = null;
        // model.getEditTextPassword().getValue()
        java.lang.String modelEditTextPasswordGetValue = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // Mask 0xd is 0x1 | 0x4 | 0x8, so the email is read when its LiveData changed, the
            // model was replaced or everything was invalidated. Example: setModel alone gives 0x4,
            // and 0x4 & 0xd = 0x4, so this runs; a password-only change gives 0x2 & 0xd = 0, so it
            // is skipped.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (model != null) {
                        // read model.getEditTextEmail()
                        modelEditTextEmail = model.getEditTextEmail();
                    }
                    // Points observer slot 0 at the model's current email LiveData, or clears it
                    // when the model or LiveData is null, so a replaced model's LiveData stops
                    // causing rebinds.
                    updateLiveDataRegistration(0, modelEditTextEmail);


                    if (modelEditTextEmail != null) {
                        // read model.getEditTextEmail().getValue()
                        modelEditTextEmailGetValue = modelEditTextEmail.getValue();
                    }
            }
            // Mask 0xe is 0x2 | 0x4 | 0x8, the password counterpart of 0xd.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (model != null) {
                        // read model.getEditTextPassword()
                        modelEditTextPassword = model.getEditTextPassword();
                    }
                    updateLiveDataRegistration(1, modelEditTextPassword);


                    if (modelEditTextPassword != null) {
                        // read model.getEditTextPassword().getValue()
                        modelEditTextPasswordGetValue = modelEditTextPassword.getValue();
                    }
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // With no model or no LiveData the value passed here is null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etLogin, modelEditTextEmailGetValue);
        }
        // Flag 0x8 comes from invalidateAll (or the all-ones starting value), so the watchers are
        // attached on a full refresh, not on each model or text change.
        if ((dirtyFlags & 0x8L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etLogin, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etLoginandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etPassword, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etPasswordandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etPassword, modelEditTextPasswordGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model.editTextEmail
        flag 1 (0x2L): model.editTextPassword
        flag 2 (0x4L): model
        flag 3 (0x8L): null
    flag mapping end*/
}
