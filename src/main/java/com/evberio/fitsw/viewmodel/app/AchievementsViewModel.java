/*
 * Loads achievements through the repository singleton and publishes them in one LiveData that
 * lives as long as the view model. Each getAllAchievements call runs the request on the io
 * scheduler, handles the reply on the main thread, where setValue must run, and uses the
 * disposable container and loading counter from BaseViewModel.
 */
package com.evberio.fitsw.viewmodel.app;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.evberio.fitsw.R;
import com.evberio.fitsw.model.User;
import com.evberio.fitsw.model.achievements.Achievement;
import com.evberio.fitsw.model.revamped.ApiResponse;
import com.evberio.fitsw.network.repository.AchievementsRepository;
import com.evberio.fitsw.viewmodel.BaseViewModel;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class AchievementsViewModel extends BaseViewModel {

	private MutableLiveData<List<Achievement>> achievements = new MutableLiveData<>();
	private AchievementsRepository repository;


	public AchievementsViewModel(Application application) {
		super(application);
		repository = AchievementsRepository.getInstance();
	}


	/**
	 * Offline, no request is made and the LiveData keeps its last value. Success with data
	 * publishes the list, any other reply publishes an empty list, and an error keeps the old
	 * value.
	 */
	public LiveData<List<Achievement>> getAllAchievements(User user, String clientId) {
		if (internetConnectionDetector.isConnectingToInternet()) {
			repository.getAllAchievements(user, clientId)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new SingleObserver<ApiResponse<List<Achievement>>>() {
						@Override
						public void onSubscribe(Disposable d) {
							disposable.add(d);
							incrementLoading();
						}

						@Override
						public void onSuccess(ApiResponse<List<Achievement>> response) {
							if (response.getSuccess().equals("1") && response.getData() != null) {
								achievements.setValue(response.getData());
							} else {
								achievements.setValue(new ArrayList<>());
							}

							// Pairs with incrementLoading in onSubscribe; onError decrements too,
							// so each request leaves the counter balanced.
							decrementLoading();
						}

						@Override
						public void onError(Throwable e) {
							errorMessages.onNext(getApplication().getString(R.string.something_went_wrong));
							decrementLoading();
						}
					});
		}

		return achievements;
	}

}
