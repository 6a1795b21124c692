package com.evberio.fitsw.application;

import android.app.Application;
import android.content.Context;

public class FitswApplication extends Application {

    private static FitswApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static FitswApplication get(Context context) {
        return (FitswApplication) context.getApplicationContext();
    }

    public static Context getContext() {
        return instance;
    }
}
