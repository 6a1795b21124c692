package com.evberio.fitsw.view;

import com.evberio.fitsw.model.SettingsData;

/** A screen that sends settings fields through SettingsDataPresenter and shows the outcome. */
public interface ISettingsDataView {

    void validData(SettingsData data);

    void validResponse(String message, String action);

    void invalidData(String message);

    void showProgress();

    void hideProgress();

    void onError(String error);

    void noInternetConnection(String message);
}
