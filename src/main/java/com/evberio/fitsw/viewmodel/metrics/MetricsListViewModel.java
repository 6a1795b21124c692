/*
 * Fetches and changes a user's metric categories, metric groupings, leaderboard and levels through
 * MetricsRepository, each result landing in its own LiveData read through the getters. Every
 * request goes through call, which first checks checkReady, counts loading while it runs and hands
 * a successful response's data to a per-method consumer. Changes to a list re-query it on success:
 * deleteMetric re-lists groupings for the client last queried, and addCategory and deleteCategory
 * re-list categories, while reorderMetrics takes the groupings straight from its response.
 */
package com.evberio.fitsw.viewmodel.metrics;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.evberio.fitsw.R;
import com.evberio.fitsw.model.LeaderboardData;
import com.evberio.fitsw.model.Metric;
import com.evberio.fitsw.model.MetricCategory;
import com.evberio.fitsw.model.MetricCategoryLevel;
import com.evberio.fitsw.model.MetricGrouping;
import com.evberio.fitsw.model.revamped.ApiResponse;
import com.evberio.fitsw.network.repository.MetricsRepository;
import com.evberio.fitsw.viewmodel.BaseViewModel;

import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/** Metrics, their categories, progress entries and levels of a user, from MetricsRepository. */
public class MetricsListViewModel extends BaseViewModel {

    /**
     * One repository shared by every instance of this view model.
     */
    private static final MetricsRepository repository = MetricsRepository.INSTANCE;

    private final MutableLiveData<List<MetricCategory>> categories = new MutableLiveData<>();
    private final MutableLiveData<List<MetricGrouping>> metricGroupings = new MutableLiveData<>();
    private final MutableLiveData<Boolean> finishedUploadingStats = new MutableLiveData<>();
    private final MutableLiveData<List<LeaderboardData>> leaderboard = new MutableLiveData<>();
    private final MutableLiveData<List<MetricCategoryLevel>> levels = new MutableLiveData<>();
    private final MutableLiveData<MetricCategoryLevel> overallLevel = new MutableLiveData<>();
    private final MutableLiveData<String> profilePic = new MutableLiveData<>();
    /** The client whose metrics were last queried, to list them again after a change. */
    private String clientId;

    public MetricsListViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<List<MetricCategory>> getCategories() {
        return categories;
    }

    public LiveData<List<MetricGrouping>> getMetricGroupings() {
        return metricGroupings;
    }

    public LiveData<Boolean> getFinishedUploadingStats() {
        return finishedUploadingStats;
    }

    public LiveData<List<LeaderboardData>> getLeaderboard() {
        return leaderboard;
    }

    public LiveData<List<MetricCategoryLevel>> getLevels() {
        return levels;
    }

    public LiveData<MetricCategoryLevel> getOverallLevel() {
        return overallLevel;
    }

    public LiveData<String> getProfilePic() {
        return profilePic;
    }

    /**
     * Observers get null until queryLevels delivers a picture again.
     */
    public void clearProfilePic() {
        profilePic.setValue(null);
    }

    public void queryMetricCategories() {
        call(repository.getAllCategories(user), categories::setValue, null);
    }

    public void queryMetricsByGroup(String clientId) {
        // Groupings without progress entries, sent as includeProgress 0.
        queryMetricsByGroup(clientId, 0);
    }

    /**
     * Remembered so deleteMetric can list the same client's groupings again; it is stored even
     * when checkReady stops the request.
     */
    public void queryMetricsByGroup(String clientId, int includeProgress) {
        this.clientId = clientId;
        call(repository.getMetricGroupings(user, clientId, null, includeProgress), metricGroupings::setValue, null);
    }

    public void queryLeaderboard() {
        call(repository.getLeaderboard(user, null), leaderboard::setValue, null);
    }

    /**
     * One response fills three LiveData: the per-category levels, the overall level and the
     * profile picture.
     */
    public void queryLevels(String clientId) {
        call(repository.getLevels(user, clientId), data -> {
            levels.setValue(data.getCategories());
            overallLevel.setValue(data.getOverall());
            profilePic.setValue(data.getProfile_pic());
        }, null);
    }

    public void createMetric(String clientId, String name, String desc, int categoryId, Integer unitId, OnResultListener listener) {
        // The metric type is always "custom" here, and a refusal or failure reaches the listener
        // rather than errorMessages.
        call(repository.createMetric(user, clientId, "custom", name, desc, categoryId, null, unitId), data -> listener.onSuccess(), listener);
    }

    public void updateMetric(int metricId, Integer categoryId, String name, String desc, Integer integrationId, Integer unitId, Boolean preferredOrder, OnResultListener listener) {
        call(repository.updateMetric(user, metricId, categoryId, name, desc, integrationId, unitId, preferredOrder), data -> listener.onSuccess(), listener);
    }

    /**
     * A null category sends nothing; on success nothing is refreshed.
     */
    public void categorizeMetric(int metricId, Integer categoryId) {
        if (categoryId != null) call(repository.categorizeMetric(user, categoryId, metricId), data -> { }, null);
    }

    public void deleteMetric(int metricId) {
        // Relies on clientId from the last queryMetricsByGroup; before any such call it re-lists
        // with a null client.
        call(repository.deleteMetric(user, metricId), data -> queryMetricsByGroup(clientId), null);
    }

    public void reorderMetrics(String clientId, int categoryId, List<Metric> metrics) {
        // The response carries the reordered groupings, which replace the LiveData without a
        // second query.
        call(repository.updateOrder(user, clientId, categoryId, metrics), metricGroupings::setValue, null);
    }

    public void logMetricsProgress(String notes, String date, HashMap<String, String> stats) {
        // finishedUploadingStats is set to true on success and is not reset anywhere in this
        // class, so later observers also see true.
        call(repository.logMetricsProgress(user, stats, notes, date), data -> finishedUploadingStats.setValue(true), null);
    }

    public void addCategory(String name) {
        call(repository.createCategory(user, name), data -> queryMetricCategories(), null);
    }

    public void deleteCategory(int categoryId) {
        call(repository.deleteCategory(user, categoryId), data -> queryMetricCategories(), null);
    }

    /**
     * Runs a call while counting it as loading; its data go to onData when it succeeds. A refusal
     * or failure goes to the listener when there is one, else to errorMessages.
     */
    private <T> void call(Single<ApiResponse<T>> single, Consumer<T> onData, OnResultListener listener) {
        // When checkReady is false the call stops silently: loading and errors are untouched, and
        // neither onData nor the listener is called.
        if (!checkReady()) return;
        single.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<ApiResponse<T>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription joins the view model's disposable, and loading is
                        // counted from here so each callback below lowers it exactly once.
                        disposable.add(d);
                        incrementLoading();
                    }

                    @Override
                    public void onSuccess(ApiResponse<T> response) {
                        decrementLoading();
                        // Only success "1" passes the data on, and that data may be null; any
                        // other value sends the backend's message to fail.
                        if ("1".equals(response.getSuccess())) onData.accept(response.getData());
                        else fail(response.getMessage());
                    }

                    @Override
                    public void onError(Throwable e) {
                        decrementLoading();
                        // Network or parse errors are replaced by the generic string, so the
                        // exception's own message is never shown.
                        fail(getApplication().getString(R.string.something_went_wrong));
                    }

                    private void fail(String message) {
                        if (listener != null) listener.onFailure(message);
                        else errorMessages.onNext(message);
                    }
                });
    }
}
