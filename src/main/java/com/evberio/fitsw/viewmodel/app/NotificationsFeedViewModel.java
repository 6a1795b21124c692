/*
 * Loads a user's notification feed and the list of reaction options into two LiveData objects, and
 * sends a reaction to one notification, patching the feed with the notification the server
 * returns. Each request runs on the io scheduler with callbacks on the main thread and adds its
 * Disposable to the shared container from BaseViewModel. getNotifications must have filled the
 * feed before reactToEvent can update it, because a reaction reply is dropped while the feed is
 * still null. Failures are pushed to errorMessages as the generic error string.
 */
package com.evberio.fitsw.viewmodel.app;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.evberio.fitsw.R;
import com.evberio.fitsw.model.User;
import com.evberio.fitsw.model.notifications.Notification;
import com.evberio.fitsw.model.notifications.ReactionOption;
import com.evberio.fitsw.model.revamped.ApiResponse;
import com.evberio.fitsw.network.repository.NotificationsRepository;
import com.evberio.fitsw.viewmodel.BaseViewModel;

import io.reactivex.Completable;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class NotificationsFeedViewModel extends BaseViewModel {

    /**
     * The feed list; reactToEvent changes this same list instance in place rather than copying it.
     */
    private final MutableLiveData<List<Notification>> notifications;
    private final MutableLiveData<List<ReactionOption>> options;
    private final NotificationsRepository repository;

    public NotificationsFeedViewModel(Application application) {
        super(application);
        notifications = new MutableLiveData<>();
        options = new MutableLiveData<>();
        repository = NotificationsRepository.getInstance();
    }

    /**
     * Each call starts a new request but returns the same LiveData, so repeated calls refresh one
     * shared feed.
     */
    public LiveData<List<Notification>> getNotifications(User user) {
        // connectivity result is ignored; the request is sent regardless
        internetConnectionDetector.isConnectingToInternet();
        repository.getNotifications(user)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<ApiResponse<List<Notification>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                        // Loading is raised only when there is nothing to show yet, so a reload
                        // over a feed of, say, 5 items updates without the indicator.
                        if (notifications.getValue() == null || notifications.getValue().size() == 0) {
                            loadingData.setValue(1);
                        }
                    }

                    @Override
                    public void onSuccess(ApiResponse<List<Notification>> response) {
                        if (response.getSuccess().equals("1")) {
                            // A success replaces the whole feed with the reply's data, which may
                            // be null. Any other flag keeps the old feed but still clears loading.
                            notifications.setValue(response.getData());
                        }
                        loadingData.setValue(0);
                    }

                    @Override
                    public void onError(Throwable e) {
                        errorMessages.onNext(getApplication().getString(R.string.something_went_wrong));
                        loadingData.setValue(0);
                    }
                });
        return notifications;
    }

    /**
     * Unlike the feed, reaction options never touch the loading state, and a non-success reply
     * keeps the previous options.
     */
    public LiveData<List<ReactionOption>> getReactionOptions(final User user) {
        repository.getReactionOptions(user)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<ApiResponse<List<ReactionOption>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onSuccess(ApiResponse<List<ReactionOption>> response) {
                        if (response.getSuccess().equals("1")) {
                            options.setValue(response.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        errorMessages.onNext(getApplication().getString(R.string.something_went_wrong));
                    }
                });
        return options;
    }

    /**
     * On success the returned notification is swapped into the feed. The feed stays as it is if
     * the flag is not "1", the reply has no data, or the feed was never loaded.
     */
    public void reactToEvent(User user, String notificationId, String reactionId, String eventId) {
        // connectivity result is ignored; the request is sent regardless
        internetConnectionDetector.isConnectingToInternet();
        repository.reactToNotification(user, notificationId, eventId, reactionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<ApiResponse<Notification>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onSuccess(ApiResponse<Notification> response) {
                        if (response.getSuccess().equals("1")) {
                            if (response.getData() == null) return;
                            if (notifications.getValue() == null) return;
                            // Completable.fromRunnable has no scheduler here, so the runnable runs
                            // inside subscribe() on the current main thread. The list is therefore
                            // patched and posted before onSuccess returns.
                            disposable.add(Completable.fromRunnable(() -> {
                                List<Notification> currentList = notifications.getValue();
                                // Every entry whose notification_id equals the returned one is
                                // replaced, so duplicates are all updated. With no match the list
                                // is unchanged, but observers are still notified.
                                for (int index = 0; index < currentList.size(); index++) {
                                    if (currentList.get(index).getNotification_id().equals(response.getData().getNotification_id())) {
                                        currentList.set(index, response.getData());
                                    }
                                }
                                // The list is the instance LiveData already holds, so this
                                // setValue is what tells observers that its contents changed.
                                notifications.setValue(currentList);
                            }).subscribe());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Posting the current value again makes every observer receive the
                        // unchanged feed once more, even though nothing in it changed.
                        notifications.setValue(notifications.getValue());
                        errorMessages.onNext(getApplication().getString(R.string.something_went_wrong));
                    }
                });
    }
}
