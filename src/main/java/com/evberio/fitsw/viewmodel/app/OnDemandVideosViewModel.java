/*
 * Fetches a category's videos through OnDemandRepository on the IO scheduler and delivers them on
 * the main thread into one LiveData. loadingData is 1 while a request runs and 0 after it ends. A
 * refused response and a failure both push the same generic message to errorMessages and leave the
 * last videos in place.
 */
package com.evberio.fitsw.viewmodel.app;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.evberio.fitsw.R;
import com.evberio.fitsw.model.User;
import com.evberio.fitsw.model.ondemand.OnDemandVideos;
import com.evberio.fitsw.network.repository.OnDemandRepository;
import com.evberio.fitsw.viewmodel.BaseViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** Loads the on-demand videos of a category into one LiveData. */
public class OnDemandVideosViewModel extends BaseViewModel {

    private final MutableLiveData<OnDemandVideos> videos = new MutableLiveData<>();

    public OnDemandVideosViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * With no user nothing is sent and the current LiveData comes back as it is; otherwise each
     * call starts a request whose data replace the value every observer of the returned LiveData
     * sees.
     */
    public LiveData<OnDemandVideos> getVideos(User user, Integer categoryId) {
        if (user == null) return videos;
        loadingData.setValue(1);
        disposable.add(OnDemandRepository.getVideos(user, categoryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    loadingData.setValue(0);
                    if ("1".equals(response.getSuccess())) videos.setValue(response.getData());
                    else errorMessages.onNext(getApplication().getString(R.string.something_went_wrong));
                }, error -> {
                    loadingData.setValue(0);
                    errorMessages.onNext(getApplication().getString(R.string.something_went_wrong));
                }));
        return videos;
    }
}
