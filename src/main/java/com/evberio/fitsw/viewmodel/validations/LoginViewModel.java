/*
 * Signs in with the email and password held in two LiveData that the form edits, and publishes the
 * signed-in user or an error message. login checks both fields locally before any request, then
 * calls AccountApiService, setting loadingData to 1 while it runs and to 0 after. getSecretKey
 * only builds a request and leaves subscribing to the caller.
 */
package com.evberio.fitsw.viewmodel.validations;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.evberio.fitsw.R;
import com.evberio.fitsw.model.User;
import com.evberio.fitsw.network.NetworkService;
import com.evberio.fitsw.network.apiservice.AccountApiService;
import com.evberio.fitsw.viewmodel.BaseViewModel;

import com.evberio.fitsw.model.revamped.ApiResponse;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The sign-in form: the email and password are bound both ways to the form's fields.
 */
public class LoginViewModel extends BaseViewModel {

    private final MutableLiveData<String> editTextEmail = new MutableLiveData<>("");
    private final MutableLiveData<String> editTextPassword = new MutableLiveData<>("");
    /**
     * Set only by a successful login, to a new User wrapping the response data.
     */
    private final MutableLiveData<User> user = new MutableLiveData<>();
    private final MutableLiveData<String> errorMessage = new MutableLiveData<>();

    public LoginViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<String> getEditTextEmail() {
        return editTextEmail;
    }

    public MutableLiveData<String> getEditTextPassword() {
        return editTextPassword;
    }

    /** The user the backend signed in. */
    public LiveData<User> getSignedInUser() {
        return user;
    }

    public LiveData<String> getErrorMessage() {
        return errorMessage;
    }

    public void login() {
        // The email is trimmed of leading and trailing spaces but the password is not, so spaces
        // in a password are kept and sent.
        String email = editTextEmail.getValue() == null ? "" : editTextEmail.getValue().trim();
        String password = editTextPassword.getValue() == null ? "" : editTextPassword.getValue();
        // Blank input never reaches the backend, and its error goes to errorMessage, not
        // errorMessages.
        if (email.isEmpty() || password.isEmpty()) {
            errorMessage.setValue(getApplication().getString(R.string.enter_email_and_password));
            return;
        }
        loadingData.setValue(1);
        disposable.add(NetworkService.Factory.createApiService(AccountApiService.class)
                .login(email, password, "login")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    loadingData.setValue(0);
                    // A success without data is treated like a refusal and shows the backend's
                    // message, which may be null.
                    if ("1".equals(response.getSuccess()) && response.getData() != null) {
                        user.setValue(new User(response.getData()));
                    } else {
                        errorMessage.setValue(response.getMessage());
                    }
                }, error -> {
                    loadingData.setValue(0);
                    errorMessage.setValue(getApplication().getString(R.string.something_went_wrong));
                }));
    }

    /** The video player's key, for when it was not stored at start. */
    public Single<ApiResponse<String>> getSecretKey(User user) {
        // Returned without subscribing, so nothing here schedules the request or counts loading;
        // the user must not be null, since its data are read at once.
        return NetworkService.Factory.createApiService(AccountApiService.class)
                .getSecretKey(user.getDataNoArray().getEmail(), user.getDataNoArray().getAccessToken(), "getSecretKey");
    }
}
