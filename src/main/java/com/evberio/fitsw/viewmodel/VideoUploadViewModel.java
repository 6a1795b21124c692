/*
 * Uploads video files as mp4 through UploadsRepository and passes the resulting URL to one of two
 * outputs. A demo video's URL is published as is. A set's result video URL is first written into
 * that set of the exercise, then published as a Triple of URL, exercise and set position.
 * setTrainerComment follows the same path for the set's notes. All requests check checkReady and
 * move the loading count inherited from BaseViewModel.
 */
package com.evberio.fitsw.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.evberio.fitsw.R;
import com.evberio.fitsw.model.OnResultListener;
import com.evberio.fitsw.model.SignedUrlData;
import com.evberio.fitsw.model.revamped.Exercise;
import com.evberio.fitsw.network.repository.ExerciseRepository;
import com.evberio.fitsw.network.repository.UploadsRepository;
import com.evberio.fitsw.utils.Utils;

import java.io.File;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import kotlin.Triple;

/**
 * Uploads a video (with progress for the registered screen): an exercise's demo video, whose URL is
 * published, or a set's result video, kept in the exercise's set with the trainer's comment on it.
 */
public class VideoUploadViewModel extends BaseViewModel {

    /**
     * Null until a successful answer carries a remaining count.
     */
    private final MutableLiveData<Integer> remainingVideos = new MutableLiveData<>();
    private final MutableLiveData<String> videoUrl = new MutableLiveData<>();
    /**
     * Holds URL, exercise and index into its set_data list.
     */
    private final MutableLiveData<Triple<String, Exercise, Integer>> videoUrlAndSet = new MutableLiveData<>();
    /**
     * Holds comment text, exercise and index into its set_data list.
     */
    private final MutableLiveData<Triple<String, Exercise, Integer>> trainerComment = new MutableLiveData<>();

    public VideoUploadViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<Integer> getRemainingVideos() {
        return remainingVideos;
    }

    public LiveData<String> getVideoUrl() {
        return videoUrl;
    }

    public LiveData<Triple<String, Exercise, Integer>> getVideoUrlAndSet() {
        return videoUrlAndSet;
    }

    public LiveData<Triple<String, Exercise, Integer>> getTrainerComment() {
        return trainerComment;
    }

    /** How many demo videos the account may still upload. */
    public void getRemainingVideos_2() {
        if (!checkReady()) return;
        incrementLoading();
        disposable.add(ExerciseRepository.INSTANCE.getRemainingVideos(user)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    decrementLoading();
                    // Any other answer leaves the count unchanged and shows nothing.
                    if ("1".equals(response.getSuccess()) && response.getData() != null && response.getData().getRemaining_videos() != null) {
                        remainingVideos.setValue(response.getData().getRemaining_videos());
                    }
                }, error -> decrementLoading()));
    }

    public void uploadVideo(File file) {
        // A demo video: only the URL is published, and no exercise is touched.
        upload(file, url -> videoUrl.setValue(url));
    }

    /** The set's result video: the URL goes into the exercise's set and is published with it. */
    public void uploadVideo(File file, Exercise exercise, int position) {
        upload(file, url -> setVideoUrlAndSet(new Triple<>(url, exercise, position)));
    }

    public void setVideoUrlAndSet(Triple<String, Exercise, Integer> value) {
        Exercise exercise = value.getSecond();
        // The set is changed in place before publishing, so observers get the updated exercise.
        // With a null exercise or set list the value is still published, unchanged.
        if (exercise != null && exercise.getSet_data() != null) exercise.getSet_data().get(value.getThird()).setResultVideoUrl(value.getFirst());
        videoUrlAndSet.setValue(value);
    }

    public void setTrainerComment(Triple<String, Exercise, Integer> value) {
        Exercise exercise = value.getSecond();
        // Same as setVideoUrlAndSet, but writes the text into the set's result video notes.
        if (exercise != null && exercise.getSet_data() != null) exercise.getSet_data().get(value.getThird()).setResultVideoNotes(value.getFirst());
        trainerComment.setValue(value);
    }

    private void upload(File file, io.reactivex.functions.Consumer<String> onUrl) {
        // When not ready, nothing is uploaded and the loading count stays as it was.
        if (!checkReady()) return;
        incrementLoading();
        // The mp4 extension and video/mp4 type are fixed, whatever the file is named.
        UploadsRepository.INSTANCE.uploadFileToS3(user, file, "mp4", "video/mp4", true, new OnResultListener<SignedUrlData>() {
            @Override
            public void onSuccess(SignedUrlData data) {
                decrementLoading();
                try {
                    onUrl.accept(data.getUrl());
                } catch (Exception e) {
                    // RxJava's Consumer.accept declares a checked Exception, so an exception from
                    // the handler is rethrown unchecked inside the upload callback.
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void onFailure() {
                // On failure only a generic snackbar is shown; neither URL LiveData changes.
                decrementLoading();
                Utils.showSnackbarShort(getApplication(), getApplication().getString(R.string.something_went_wrong));
            }
        });
    }
}
