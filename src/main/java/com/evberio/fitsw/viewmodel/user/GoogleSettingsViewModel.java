/*
 * Reads and changes which Google Fit data types the user shares, and can purge that data, through
 * GoogleFitApiService with the user's email and access token. Each public method sends nothing
 * when the user is null or no internet connection is detected. call counts loading around the
 * request and on success hands the data to a consumer, and only getPermissions keeps it; refusals
 * and failures are shown as a snackbar.
 */
package com.evberio.fitsw.viewmodel.user;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.evberio.fitsw.R;
import com.evberio.fitsw.model.User;
import com.evberio.fitsw.model.revamped.ApiResponse;
import com.evberio.fitsw.model.revamped.user.Permission;
import com.evberio.fitsw.network.NetworkService;
import com.evberio.fitsw.network.apiservice.GoogleFitApiService;
import com.evberio.fitsw.utils.Utils;
import com.evberio.fitsw.viewmodel.BaseViewModel;

import java.util.Map;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/** The Google Fit data types the user shares with the backend, by type (all_data switches all). */
public class GoogleSettingsViewModel extends BaseViewModel {

    /**
     * Keyed by data type name, and replaced whole by each successful getPermissions.
     */
    private final MutableLiveData<Map<String, Permission>> permissions = new MutableLiveData<>();
    private final GoogleFitApiService service = NetworkService.Factory.createApiService(GoogleFitApiService.class);

    public GoogleSettingsViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * The same LiveData comes back even when nothing is sent, so observers keep the last map.
     */
    public LiveData<Map<String, Permission>> getPermissions(User user) {
        if (user != null && internetConnectionDetector.isConnectingToInternet()) {
            call(service.getPermissions(user.getDataNoArray().getEmail(), user.getDataNoArray().getAccessToken(),
                    "getGoogleFitPermissions"), permissions::setValue);
        }
        return permissions;
    }

    /** value is "1" to share the type, "0" to stop. */
    public void updatePermissions(User user, String type, String value) {
        // Success is not followed by a new getPermissions, so the map shows the old value until it
        // is queried again.
        if (user != null && internetConnectionDetector.isConnectingToInternet()) {
            call(service.updatePermission(user.getDataNoArray().getEmail(), user.getDataNoArray().getAccessToken(),
                    "updateGoogleFitPermission", type, value), data -> { });
        }
    }

    /** Deletes every piece of Google Fit data the backend holds for the user. */
    public void purgeData(User user) {
        if (user != null && internetConnectionDetector.isConnectingToInternet()) {
            call(service.purgeData(user.getDataNoArray().getEmail(), user.getDataNoArray().getAccessToken(),
                    "purgeGoogleFitData"), data -> { });
        }
    }

    private <T> void call(Single<ApiResponse<T>> request, Consumer<T> onData) {
        // Raised before subscribing and lowered as the first step of both callbacks.
        incrementLoading();
        disposable.add(request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    decrementLoading();
                    // A success with null data still reaches onData; for getPermissions that sets
                    // the map to null.
                    if ("1".equals(response.getSuccess())) {
                        onData.accept(response.getData());
                    } else {
                        Utils.showSnackbar(getApplication(), response.getMessage());
                    }
                }, error -> {
                    decrementLoading();
                    Utils.showSnackbar(getApplication(), getApplication().getString(R.string.something_went_wrong));
                }));
    }
}
