/*
 * Declares the login screen's data binding: public references to its text fields, buttons and
 * layout groups, plus the LoginViewModel bound under the variable "model". The class is abstract,
 * and the only instance the static inflate creates is an ActivityLoginBindingXxxhdpiImpl. getModel
 * returns whatever a subclass has stored in mModel.
 */
package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evberio.fitsw.R;
import com.evberio.fitsw.viewmodel.validations.LoginViewModel;

/**
 * Data binding of activity_login (variable "model", a LoginViewModel). Its only layout is the
 * layout-xxxhdpi one, which Android picks at every density, so ActivityLoginBindingXxxhdpiImpl
 * binds it.
 */
public abstract class ActivityLoginBinding extends ViewDataBinding {

    @NonNull
    public final TextView btLogin;
    @NonNull
    public final LinearLayout createLl;
    @NonNull
    public final LinearLayout dividerLl;
    @NonNull
    public final EditText etLogin;
    @NonNull
    public final EditText etPassword;
    /** Facebook's sign-in button; no layout of this app holds it. */
    @Nullable
    public final View fbButton;
    @NonNull
    public final LinearLayout fbLogin;
    @NonNull
    public final TextView forgotPasswordLink;
    @NonNull
    public final LinearLayout forgotSignupLl;
    @NonNull
    public final TextView logIn;
    @NonNull
    public final LinearLayout logo;
    @NonNull
    public final TextView signUp;
    @NonNull
    public final RelativeLayout signinRl;
    @NonNull
    public final TextView tvCrate;
    @NonNull
    public final TextView tvMemberYet;
    @NonNull
    public final View view;

    /**
     * Starts out null and is assigned only by subclasses, which is why getModel can return null.
     */
    protected LoginViewModel mModel;

    /**
     * localFieldCount goes to ViewDataBinding, which uses it to size its tracking of observed
     * fields. Each view argument is stored unchanged in the public field of the same name, in the
     * order the parameters are listed.
     */
    protected ActivityLoginBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                   TextView btLogin, LinearLayout createLl, LinearLayout dividerLl,
                                   EditText etLogin, EditText etPassword, View fbButton, LinearLayout fbLogin,
                                   TextView forgotPasswordLink, LinearLayout forgotSignupLl, TextView logIn,
                                   LinearLayout logo, TextView signUp, RelativeLayout signinRl, TextView tvCrate,
                                   TextView tvMemberYet, View view) {
        super(bindingComponent, root, localFieldCount);
        this.btLogin = btLogin;
        this.createLl = createLl;
        this.dividerLl = dividerLl;
        this.etLogin = etLogin;
        this.etPassword = etPassword;
        this.fbButton = fbButton;
        this.fbLogin = fbLogin;
        this.forgotPasswordLink = forgotPasswordLink;
        this.forgotSignupLl = forgotSignupLl;
        this.logIn = logIn;
        this.logo = logo;
        this.signUp = signUp;
        this.signinRl = signinRl;
        this.tvCrate = tvCrate;
        this.tvMemberYet = tvMemberYet;
        this.view = view;
    }

    /**
     * Implemented by the concrete binding; a null model is allowed.
     */
    public abstract void setModel(@Nullable LoginViewModel model);

    @Nullable
    public LoginViewModel getModel() {
        return mModel;
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // The layout is inflated with no parent, so its root gets no parent layout params, and a
        // null DataBindingComponent is passed to the implementation.
        return new ActivityLoginBindingXxxhdpiImpl(null, inflater.inflate(R.layout.activity_login, null, false));
    }
}
