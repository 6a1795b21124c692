package com.evberio.fitsw.viewmodel.user;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.evberio.fitsw.R;
import com.evberio.fitsw.model.User;
import com.evberio.fitsw.model.revamped.ApiResponse;
import com.evberio.fitsw.model.revamped.WelcomeLinksData;
import com.evberio.fitsw.model.revamped.user.UserPreferences;
import com.evberio.fitsw.network.repository.SettingsRepository;
import com.evberio.fitsw.utils.Utils;
import com.evberio.fitsw.viewmodel.BaseViewModel;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The account's settings for the settings screens. The preferences are loaded the first time they
 * are asked for; the welcome links when queryWelcomeLinks() is called. Updates are sent as they
 * come; a refused one shows the backend's message.
 */
public class SettingsViewModel extends BaseViewModel {

    private final MutableLiveData<UserPreferences> userPreferences = new MutableLiveData<>();
    private final MutableLiveData<WelcomeLinksData> welcomeLinksData = new MutableLiveData<>();
    private boolean preferencesQueried;

    public SettingsViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<UserPreferences> getUserPreferences() {
        if (!preferencesQueried) queryUserPreferences();
        return userPreferences;
    }

    public void queryUserPreferences() {
        if (checkReady()) {
            preferencesQueried = true;
            send(SettingsRepository.INSTANCE.getUserPreferences(user), userPreferences);
        }
    }

    /** time ("H:m:s") or enabled (1 or 0) may be null, and is then left as it is. */
    public void updateEventReminder(String type, String time, Integer enabled) {
        if (checkReady()) send(SettingsRepository.INSTANCE.updateEventReminder(user, type, time, enabled), null);
    }

    public void updateMeasurementSystem(User user, String value) {
        if (user != null && checkReady()) send(SettingsRepository.INSTANCE.updateMeasurementSystem(user, value), null);
    }

    public void updatePushNotificationSettings(User user, String key, String value) {
        if (user != null && checkReady()) send(SettingsRepository.INSTANCE.updatePushNotificationSettings(user, key, value), null);
    }

    public LiveData<WelcomeLinksData> getWelcomeLinksData() {
        return welcomeLinksData;
    }

    public void queryWelcomeLinks() {
        if (checkReady()) send(SettingsRepository.INSTANCE.getWelcomeLinks(user), welcomeLinksData);
    }

    /** type is "trainer" or "client". */
    public void updateWelcomeLinks(String type, String link) {
        if (checkReady()) send(SettingsRepository.INSTANCE.updateWelcomeLinks(user, type, link), welcomeLinksData);
    }

    /** Back to the default welcome video. */
    public void deleteWelcomeLinks(String type) {
        if (checkReady()) send(SettingsRepository.INSTANCE.deleteWelcomeLinks(user, type), welcomeLinksData);
    }

    /** Sends the call, counting it as loading, and puts its data into target when one is given. */
    private <T> void send(Single<ApiResponse<T>> call, MutableLiveData<T> target) {
        incrementLoading();
        disposable.add(call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if ("1".equals(response.getSuccess())) {
                        if (target != null && response.getData() != null) target.setValue(response.getData());
                    } else {
                        Utils.showSnackbar(getApplication(), response.getMessage());
                    }
                    decrementLoading();
                }, error -> {
                    Utils.showSnackbar(getApplication(), getApplication().getString(R.string.something_went_wrong));
                    decrementLoading();
                }));
    }
}
