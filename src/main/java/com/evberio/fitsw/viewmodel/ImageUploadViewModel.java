package com.evberio.fitsw.viewmodel;

import android.app.Application;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.evberio.fitsw.R;
import com.evberio.fitsw.model.OnResultListener;
import com.evberio.fitsw.model.SignedUrlData;
import com.evberio.fitsw.network.repository.UploadsRepository;
import com.evberio.fitsw.utils.Utils;

import java.io.File;

/**
 * Uploads a picked image (with progress for the registered screen) and publishes the URL it is served
 * at, for the screens of the same activity that save it.
 */
public class ImageUploadViewModel extends BaseViewModel {

    private final MutableLiveData<String> imageURL = new MutableLiveData<>();
    private Integer imageWidth;
    private Integer imageHeight;

    public ImageUploadViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<String> getImageURL() {
        return imageURL;
    }

    /** The size of the image last uploaded, as the screen read it from the downscaled file. */
    public Integer getImageWidth() {
        return imageWidth;
    }

    public Integer getImageHeight() {
        return imageHeight;
    }

    /** The size is kept for the screens that save the URL, which is published when the upload is done. */
    public void uploadImage(File file, Integer width, Integer height) {
        if (!checkReady()) return;
        imageWidth = width;
        imageHeight = height;
        String ext = file.getName().contains(".") ? file.getName().substring(file.getName().lastIndexOf('.') + 1) : "";
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        incrementLoading();
        UploadsRepository.INSTANCE.uploadFileToS3(user, file, ext, mime == null ? "image/jpeg" : mime, true, new OnResultListener<SignedUrlData>() {
            @Override
            public void onSuccess(SignedUrlData data) {
                decrementLoading();
                imageURL.setValue(data.getUrl());
            }

            @Override
            public void onFailure() {
                decrementLoading();
                Utils.showSnackbarShort(getApplication(), getApplication().getString(R.string.something_went_wrong));
            }
        });
    }
}
