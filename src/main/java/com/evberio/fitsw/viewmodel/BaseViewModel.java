package com.evberio.fitsw.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.disposables.CompositeDisposable;

public class BaseViewModel extends AndroidViewModel {

    /** Number of server calls under way; a screen shows its progress dialog while it is above 0. */
    protected final MutableLiveData<Integer> loadingData = new MutableLiveData<>(0);
    protected final CompositeDisposable disposable = new CompositeDisposable();

    public BaseViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<Integer> getLoadingData() {
        return loadingData;
    }

    @Override
    protected void onCleared() {
        disposable.clear();
    }
}
