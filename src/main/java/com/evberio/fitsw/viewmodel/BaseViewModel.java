package com.evberio.fitsw.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.evberio.fitsw.model.User;
import com.evberio.fitsw.utils.ConnectionDetector;
import com.evberio.fitsw.utils.PrefManager;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class BaseViewModel extends AndroidViewModel {

    /** Number of server calls under way; a screen shows its progress dialog while it is above 0. */
    protected final MutableLiveData<Integer> loadingData = new MutableLiveData<>(0);
    protected final CompositeDisposable disposable = new CompositeDisposable();
    protected final ConnectionDetector internetConnectionDetector;
    /** Errors of server calls, for a screen to show. */
    protected final PublishSubject<String> errorMessages = PublishSubject.create();
    /** The signed-in user, as stored when the view model was made. */
    protected User user;

    public BaseViewModel(@NonNull Application application) {
        super(application);
        internetConnectionDetector = new ConnectionDetector(application);
        user = PrefManager.getInstance(application).getUser();
    }

    public MutableLiveData<Integer> getLoadingData() {
        return loadingData;
    }

    public Observable<String> getErrorMessages() {
        return errorMessages;
    }

    public User getUser() {
        return user;
    }

    public boolean isLoading() {
        Integer loading = loadingData.getValue();
        return loading != null && loading > 0;
    }

    /** Whether a server call can be made: a user is signed in and the device is online. */
    protected boolean checkReady() {
        return user != null && internetConnectionDetector.isConnectingToInternet();
    }

    protected void incrementLoading() {
        loadingData.setValue((isLoading() ? loadingData.getValue() : 0) + 1);
    }

    protected void decrementLoading() {
        loadingData.setValue(isLoading() ? loadingData.getValue() - 1 : 0);
    }

    @Override
    protected void onCleared() {
        disposable.clear();
    }
}
