/*
 * Fetches the user's external resources data through ResourcesRepository and exposes it as
 * LiveData. The request runs on an IO thread and delivers on the main thread. loadingData goes to
 * 1 on subscribe and back to 0 when the call settles. A success flag of "1" stores the payload.
 * Any other flag sends the server message to the Crashlytics log, and a thrown error is recorded
 * there as an exception; both also push a generic error to errorMessages.
 */
package com.evberio.fitsw.viewmodel.app;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evberio.fitsw.R;
import com.evberio.fitsw.model.User;
import com.evberio.fitsw.model.revamped.ApiResponse;
import com.evberio.fitsw.model.revamped.resources.ResourcesData;
import com.evberio.fitsw.network.repository.ResourcesRepository;
import com.evberio.fitsw.viewmodel.BaseViewModel;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ResourcesViewModel extends BaseViewModel {
    private MutableLiveData<ResourcesData> resources = new MutableLiveData<>();
    private final ResourcesRepository repository;

    public ResourcesViewModel(@NonNull Application application) {
        super(application);
        repository = ResourcesRepository.getInstance();
    }

    /**
     * Returns resources at once; each call makes a new request whose result later replaces the
     * held value on the main thread.
     */
    public LiveData<ResourcesData> getExternalResources(User user) {
        repository.getExternalResources(user)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<ApiResponse<ResourcesData>>() {
                               @Override
                               public void onSubscribe(Disposable d) {
                                   loadingData.setValue(1);
                                   disposable.add(d);
                               }

                               @Override
                               public void onSuccess(@NonNull ApiResponse<ResourcesData> resourcesApiResponse) {
                                   loadingData.setValue(0);
                                   if (resourcesApiResponse.getSuccess().equals("1")) {
                                       resources.setValue(resourcesApiResponse.getData());
                                   } else {
                                       // Only the response message is logged here because this
                                       // path has no Throwable to record.
                                       FirebaseCrashlytics.getInstance().log("getExternalResources: " + resourcesApiResponse.getMessage());
                                       errorMessages.onNext(getApplication().getString(R.string.something_went_wrong));
                                   }
                               }

                               @Override
                               public void onError(Throwable e) {
                                   Log.e("BaseViewModel", "onError fetching recipes: ", e);
                                   // The exception is both logged and recorded in Crashlytics
                                   // before the generic message reaches the user.
                                   FirebaseCrashlytics.getInstance().recordException(e);
                                   errorMessages.onNext(getApplication().getString(R.string.something_went_wrong));
                                   loadingData.setValue(0);
                               }
                           }
                );

        return resources;
    }
}
