package com.evberio.fitsw.application;

import android.app.Application;
import android.content.Context;

import com.evberio.fitsw.utils.ReviewsUtil;

public class FitswApplication extends Application {

    private static FitswApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ReviewsUtil.initialize(this);
    }

    public static FitswApplication get(Context context) {
        return (FitswApplication) context.getApplicationContext();
    }

    public static Context getContext() {
        return instance;
    }
}
