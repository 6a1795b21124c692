/*
 * Fetches a user's pictures grouped by date for a given date and publishes them through one
 * LiveData, with each group's pictures sorted by numeric picture id, largest first. getPictures
 * runs the request on the io scheduler and handles replies on the main thread. It calls
 * sortPicturesById before setValue, so observers only see sorted groups. A non-success reply or
 * null data publishes an empty list instead of keeping earlier pictures.
 */
package com.evberio.fitsw.viewmodel.app;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.evberio.fitsw.R;
import com.evberio.fitsw.model.User;
import com.evberio.fitsw.model.pictures.DatedPicturesList;
import com.evberio.fitsw.model.revamped.ApiResponse;
import com.evberio.fitsw.network.NetworkService;
import com.evberio.fitsw.viewmodel.BaseViewModel;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PicturesByDateViewModel extends BaseViewModel {
    private MutableLiveData<List<DatedPicturesList>> picturesList;

    public PicturesByDateViewModel(Application application) {
        super(application);
        this.picturesList = new MutableLiveData<>();
    }

    /**
     * The user must be non-null, because its email and access token are read directly. No
     * connectivity check is made before the request.
     */
    public LiveData<List<DatedPicturesList>> getPictures(User user, String date) {

        NetworkService.Factory.create("mail")
                .getClientPicturesByDate(user.getDataNoArray().getEmail(), user.getDataNoArray().getAccessToken(), date, "listPicturesByDate", "1", "android")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(new Observer<ApiResponse<List<DatedPicturesList>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onNext(ApiResponse<List<DatedPicturesList>> response) {
                        // A failed flag and null data both publish a new empty list, so observers
                        // get a non-null list after any reply. A thrown error publishes nothing
                        // and only emits the generic message.
                        if (response.getSuccess().equals("1")) {
                            if (response.getData() != null) {
                                //order pictures by id
                                sortPicturesById(response.getData());
                                picturesList.setValue(response.getData());
                            } else {
                                picturesList.setValue(new ArrayList());
                            }
                        } else {
                            picturesList.setValue(new ArrayList());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("Throwable", "Throwable" + e);
                        errorMessages.onNext(getApplication().getString(R.string.something_went_wrong));
                    }

                    @Override
                    public void onComplete() {

                    }
                });

        return picturesList;
    }

    /**
     * Sorts each date group's picture list in place; a null or empty outer list is left untouched.
     */
    private void sortPicturesById(List<DatedPicturesList> data) {
        if (data != null && !data.isEmpty()) {
            for (DatedPicturesList pictureList : data) {
                Collections.sort(pictureList.getPictures(), (pic, otherPic) -> {
                    int firstId = 0;
                    int secondId = 0;
                    // If the first id fails to parse, both ids stay 0 and the pair counts as
                    // equal. If only the second fails, it counts as 0, so "12" against "abc" gives
                    // compare(0, 12) = -1 and "12" comes first.
                    try  {
                        firstId = Integer.parseInt(pic.getPictureID());
                        secondId = Integer.parseInt(otherPic.getPictureID());
                    } catch (Throwable throwable) {
                        Log.e("BaseViewModel", "Comparing pictures problem: " + Log.getStackTraceString(throwable));
                    }
                    // Swapping the arguments sorts in descending numeric order. For ids "3" and
                    // "10", compare(10, 3) = 1 places "10" before "3", where a text sort would put
                    // "3" first.
                    return Integer.compare(secondId, firstId); //orders descending
                });
            }
        }
    }
}
