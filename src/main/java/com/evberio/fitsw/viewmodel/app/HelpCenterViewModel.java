/*
 * Loads help-center links, turns off onboarding, and sends feedback text for a user, each through
 * an RxJava call that does its network work on the io scheduler and delivers results on the main
 * thread. The links live in one MutableLiveData that getLinks returns on every call, so callers
 * observe a single object while each call only starts a refresh. The loading state, the disposable
 * container, the connectivity detector and checkReady come from BaseViewModel. The Disposables
 * added here share that container with the view model's other requests.
 */
package com.evberio.fitsw.viewmodel.app;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.evberio.fitsw.R;
import com.evberio.fitsw.model.FeedbackData;
import com.evberio.fitsw.model.User;
import com.evberio.fitsw.model.revamped.ApiResponse;
import com.evberio.fitsw.model.revamped.HelpCenterLinks;
import com.evberio.fitsw.network.NetworkService;
import com.evberio.fitsw.network.repository.HelpCenterRepository;
import com.evberio.fitsw.utils.Utils;
import com.evberio.fitsw.viewmodel.BaseViewModel;

import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class HelpCenterViewModel extends BaseViewModel {
    /**
     * Holds the last links from a reply flagged as success; a failed or non-success reply leaves
     * the previous value in place.
     */
    private MutableLiveData<HelpCenterLinks> helpCenterLinks;
    private HelpCenterRepository repository;

    public HelpCenterViewModel(Application application) {
        super(application);
        helpCenterLinks = new MutableLiveData<>();
        repository = HelpCenterRepository.getInstance();
    }

    public MutableLiveData<HelpCenterLinks> getLinks() {
        // The request only starts when checkReady() passes, but the same LiveData is returned
        // either way, still holding whatever value it had before.
        if (checkReady()) {
            // subscribeOn moves the request to the io scheduler wherever it sits in the chain.
            // observeOn brings the callbacks back to the main thread, which setValue on these
            // LiveData objects requires.
            repository.getLinks(user)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new SingleObserver<ApiResponse<HelpCenterLinks>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Loading is raised here and cleared in both onSuccess and onError, so
                            // every outcome ends the loading state.
                            loadingData.setValue(1);
                            disposable.add(d);
                        }

                        @Override
                        public void onSuccess(ApiResponse<HelpCenterLinks> response) {
                            // Only a success flag of exactly "1" with non-null data replaces the
                            // links; any other reply just clears loading.
                            if (response.getSuccess().equals("1")) {
                                if (response.getData() != null) {
                                    helpCenterLinks.setValue(response.getData());
                                }
                            }
                            loadingData.setValue(0);
                        }

                        @Override
                        public void onError(Throwable e) {
                            Utils.showSnackbarShort(getApplication(), getApplication().getString(R.string.something_went_wrong));
                            loadingData.setValue(0);
                        }
                    });
        }
        return helpCenterLinks;
    }

    /**
     * This is fire-and-forget. The Disposable is not tracked and a success is not looked at; a
     * failure shows the same message as the links' failure.
     */
    public void disableOnboarding(final User user) {
        // With a null user or no connection nothing is sent and nothing is shown to the user.
        if (user != null && internetConnectionDetector.isConnectingToInternet()) {
            repository.disableOnboarding(user)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(response -> { }, e -> Utils.showSnackbarShort(getApplication(), getApplication().getString(R.string.something_went_wrong)));
        }
    }

    public void sendFeedback(User user, String feedback) {
        // The user must be non-null, because its email and access token are read from
        // getDataNoArray() when the request is built. With no connection nothing is sent and no
        // message appears.
        if (internetConnectionDetector.isConnectingToInternet()) {

            NetworkService.Factory.create("mail")
                    .sendFeedback(user.getDataNoArray().getEmail(), user.getDataNoArray().getAccessToken(), feedback, "android", "1")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<FeedbackData>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposable.add(d);
                        }

                        @Override
                        public void onComplete() {
                            Log.v(Utils.TAG, "OnComplete");
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e("Throwable", "Throwable" + e);
                            Utils.showSnackbar(getApplication(), getApplication().getString(R.string.something_went_wrong));
                        }

                        @Override
                        public void onNext(FeedbackData feedbackData) {
                            // A flag of "1" stores sent_feedback = true in the private preferences
                            // file named after the package and then shows the feedback_sent
                            // message. apply() writes the change in the background, so the UI
                            // thread is not blocked. Any other flag shows the generic error
                            // instead.
                            if (feedbackData.getSuccess().equals("1")) {
                                getApplication().getSharedPreferences(getApplication().getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("sent_feedback", true).apply();
                                Utils.showSnackbar(getApplication(), getApplication().getString(R.string.feedback_sent));
                            } else {
                                Utils.showSnackbar(getApplication(), getApplication().getString(R.string.something_went_wrong));
                            }

                        }
                    });
        }
    }
}
