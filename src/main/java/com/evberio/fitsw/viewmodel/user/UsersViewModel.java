/*
 * Keeps the signed-in account's clients and account tags in two LiveData. The constructor queries
 * the tags at once, and every tag call (list, create, delete, recolor) answers with the whole tag
 * list, which the one-argument call writes into tags, so a change refreshes the list by itself.
 * Requests go ahead only when checkReady passes, use the user's email and access token, count
 * loading, and show refusals and failures as snackbars.
 */
package com.evberio.fitsw.viewmodel.user;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.evberio.fitsw.R;
import com.evberio.fitsw.model.revamped.ApiResponse;
import com.evberio.fitsw.model.revamped.user.AccountTag;
import com.evberio.fitsw.model.revamped.user.ExternalUser;
import com.evberio.fitsw.network.NetworkService;
import com.evberio.fitsw.network.apiservice.AccountTagsApiService;
import com.evberio.fitsw.network.apiservice.UserApiService;
import com.evberio.fitsw.utils.Utils;
import com.evberio.fitsw.viewmodel.BaseViewModel;

import java.util.List;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/** The signed-in account's users and the tags it sorts them by; the tags load when it is made. */
public class UsersViewModel extends BaseViewModel {

    private final MutableLiveData<List<AccountTag>> tags = new MutableLiveData<>();
    /**
     * Serves the tag endpoints; the clients endpoint is created afresh on each queryClients call.
     */
    private final AccountTagsApiService service = NetworkService.Factory.createApiService(AccountTagsApiService.class);
    private final MutableLiveData<List<ExternalUser>> clients = new MutableLiveData<>();

    public UsersViewModel(@NonNull Application application) {
        super(application);
        // Runs during construction, so the tags start loading before anything observes them; if
        // checkReady fails here, nothing loads until queryTags is called again.
        queryTags();
    }

    public LiveData<List<AccountTag>> getTags() {
        return tags;
    }

    public LiveData<List<ExternalUser>> getClients() {
        return clients;
    }

    /** The trainer's clients with their compliance. */
    public void queryClients() {
        if (checkReady()) {
            // Unlike the tags, clients have no automatic load, so the LiveData holds null until
            // this is called.
            call(NetworkService.Factory.createApiService(UserApiService.class).getClients(user.getDataNoArray().getEmail(),
                    user.getDataNoArray().getAccessToken(), "getClients"), clients::setValue);
        }
    }

    public void queryTags() {
        if (checkReady()) {
            call(service.getTags(user.getDataNoArray().getEmail(), user.getDataNoArray().getAccessToken(), "getAccountTags"));
        }
    }

    public void createTag(String name) {
        if (checkReady()) {
            call(service.createTag(user.getDataNoArray().getEmail(), user.getDataNoArray().getAccessToken(), "createAccountTag", name));
        }
    }

    public void deleteTag(int tagId) {
        if (checkReady()) {
            call(service.deleteTag(user.getDataNoArray().getEmail(), user.getDataNoArray().getAccessToken(), "deleteAccountTag", tagId));
        }
    }

    /** color is hex RRGGBB without "#". */
    public void updateColor(int tagId, String color) {
        if (checkReady()) {
            call(service.updateColor(user.getDataNoArray().getEmail(), user.getDataNoArray().getAccessToken(), "updateAccountTagColor", tagId, color));
        }
    }

    /** Every tag call answers with the account's tags as they are after it. */
    private void call(Single<ApiResponse<List<AccountTag>>> request) {
        call(request, tags::setValue);
    }

    /**
     * On success the data is passed on even when null, which clears the LiveData it goes to.
     */
    private <T> void call(Single<ApiResponse<T>> request, Consumer<T> done) {
        incrementLoading();
        disposable.add(request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Loading is lowered before the outcome is handled, in both callbacks.
                    decrementLoading();
                    if ("1".equals(response.getSuccess())) {
                        done.accept(response.getData());
                    } else {
                        Utils.showSnackbar(getApplication(), response.getMessage());
                    }
                }, error -> {
                    decrementLoading();
                    Utils.showSnackbar(getApplication(), getApplication().getString(R.string.something_went_wrong));
                }));
    }
}
