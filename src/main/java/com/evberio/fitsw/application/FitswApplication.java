/*
 * Android application class that keeps itself in a static field and initializes ReviewsUtil and
 * the notification channels at startup. It holds three PublishSubjects, which replay nothing, so a
 * subscriber sees only items sent after it subscribes. The push-message subject is returned as a
 * subject others can emit into, while the user and refresh subjects are returned as plain
 * Observables.
 */
package com.evberio.fitsw.application;

import android.app.Application;
import android.content.Context;

import com.evberio.fitsw.model.User;
import com.evberio.fitsw.notifications.PushNotification;
import com.evberio.fitsw.utils.ReviewsUtil;
import com.google.firebase.messaging.RemoteMessage;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class FitswApplication extends Application {

    private static FitswApplication instance;
    /** Every push message received, as the messaging service hands it on. */
    private final PublishSubject<RemoteMessage> fcmSubject = PublishSubject.create();
    /** While a token refresh runs: the refreshed user, and the new token, as they come. */
    private final PublishSubject<User> userSubject = PublishSubject.create();
    private final PublishSubject<String> refreshSubject = PublishSubject.create();
    private boolean refreshingToken;

    @Override
    public void onCreate() {
        super.onCreate();
        // getContext returns null until this runs.
        instance = this;
        ReviewsUtil.initialize(this);
        PushNotification.getInstance().createNotificationChannels(this);
    }

    public static FitswApplication get(Context context) {
        // The cast holds only when the manifest names this class as the application.
        return (FitswApplication) context.getApplicationContext();
    }

    public PublishSubject<RemoteMessage> getFcmSubject() {
        return fcmSubject;
    }

    public boolean isRefreshingToken() {
        return refreshingToken;
    }

    public Observable<User> getUserObservable() {
        return userSubject;
    }

    public Observable<String> getRefreshObservable() {
        return refreshSubject;
    }

    public static Context getContext() {
        return instance;
    }
}
