package com.evberio.fitsw.application;

import android.app.Application;
import android.content.Context;

import com.evberio.fitsw.notifications.PushNotification;
import com.evberio.fitsw.utils.ReviewsUtil;
import com.google.firebase.messaging.RemoteMessage;

import io.reactivex.subjects.PublishSubject;

public class FitswApplication extends Application {

    private static FitswApplication instance;
    /** Every push message received, as the messaging service hands it on. */
    private final PublishSubject<RemoteMessage> fcmSubject = PublishSubject.create();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ReviewsUtil.initialize(this);
        PushNotification.getInstance().createNotificationChannels(this);
    }

    public static FitswApplication get(Context context) {
        return (FitswApplication) context.getApplicationContext();
    }

    public PublishSubject<RemoteMessage> getFcmSubject() {
        return fcmSubject;
    }

    public static Context getContext() {
        return instance;
    }
}
