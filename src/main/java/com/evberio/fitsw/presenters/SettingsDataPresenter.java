/*
 * Sends one settings field through SettingsRepository on an IO thread and reports back on the main
 * thread. Progress is shown before the request and hidden on every outcome, and then the view gets
 * the data, the backend's message or a general error.
 */
package com.evberio.fitsw.presenters;

import android.content.Context;

import com.evberio.fitsw.R;
import com.evberio.fitsw.model.User;
import com.evberio.fitsw.network.repository.SettingsRepository;
import com.evberio.fitsw.utils.ConnectionDetector;
import com.evberio.fitsw.view.ISettingsDataView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** Sends one settings field of the account and reports the outcome to its screen. */
public class SettingsDataPresenter {

    private final ISettingsDataView view;
    private final Context context;

    public SettingsDataPresenter(ISettingsDataView view, Context context) {
        this.view = view;
        this.context = context;
    }

    /** trainerId is the new trainer's code for "changeToClient", and empty otherwise. */
    public void sendSettingsDataField(User user, Context ctx, String field, String value, String trainerId) {
        // A null user gets the same no-connection message as a lost connection, and nothing is
        // sent.
        if (user == null || !new ConnectionDetector(ctx).isConnectingToInternet()) {
            view.noInternetConnection(ctx.getString(R.string.no_internet_connection));
            return;
        }
        view.showProgress();
        SettingsRepository.INSTANCE.sendSettingsDataField(user, field, value, trainerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    view.hideProgress();
                    // Only the exact string "1" counts as success. The constant is on the left, so
                    // a null success goes to invalidData instead of throwing.
                    if ("1".equals(data.getSuccess())) {
                        view.validData(data);
                    } else {
                        view.invalidData(data.getMessage());
                    }
                }, error -> {
                    view.hideProgress();
                    view.onError(context.getString(R.string.something_went_wrong));
                });
    }
}
