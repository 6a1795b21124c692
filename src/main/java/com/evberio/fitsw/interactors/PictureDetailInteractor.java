/*
 * Implements the picture detail calls with a PicturesApiService from NetworkService's basic
 * Retrofit. Both calls are enqueued and report through answer, which NewPictureUploadInteractor
 * also uses for its permission check. answer sorts each reply into one of three outcomes by its
 * success field and passes on only a message string.
 */
package com.evberio.fitsw.interactors;

import android.content.Context;

import com.evberio.fitsw.listeners.IOnWebCallFinisListener;
import com.evberio.fitsw.listeners.IPictureDetailFinishListener;
import com.evberio.fitsw.model.revamped.ApiResponse;
import com.evberio.fitsw.network.NetworkService;
import com.evberio.fitsw.network.apiservice.PicturesApiService;

import java.util.function.Consumer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Deletes a picture and edits its date and caption; listeners are told on the main thread. */
public class PictureDetailInteractor implements IPictureDetailInteractor {

    /**
     * Each instance builds its own service when it is created.
     */
    private final PicturesApiService service = NetworkService.Factory.getBasicRetrofit(true, false).create(PicturesApiService.class);

    @Override
    public void callWebServiceDeleteImage(IPictureDetailFinishListener listener, Context context, String action, String email, String token, String clientId, String deviceId, String pictureId, String url) {
        // The listener's methods become Consumer<String> method references, so each outcome
        // receives only the message.
        service.delete(email, token, action, clientId, deviceId, pictureId, url).enqueue(answer(listener::onSuccess, listener::onInvalid, listener::onError));
    }

    @Override
    public void callWebServiceUpdateImage(IOnWebCallFinisListener listener, Context context, String action, String email, String token, String clientId, String deviceId, String pictureId, String pictureName, String date, String caption) {
        service.edit(email, token, action, clientId, deviceId, pictureId, pictureName, date, caption).enqueue(answer(listener::onSuccess, listener::onInvalid, listener::onError));
    }

    /** success "1" gives onSuccess, another answer onInvalid with the backend's message, a failed call onError. */
    static Callback<ApiResponse<Object>> answer(Consumer<String> success, Consumer<String> invalid, Consumer<String> error) {
        return new Callback<ApiResponse<Object>>() {
            @Override
            public void onResponse(Call<ApiResponse<Object>> call, Response<ApiResponse<Object>> response) {
                ApiResponse<Object> body = response.body();
                // Putting "1" first in equals means a null success field counts as invalid rather
                // than throwing. A null body, as Retrofit gives for a non-2xx reply, passes the
                // HTTP status message to invalid instead of the backend's.
                if (body != null && "1".equals(body.getSuccess())) success.accept(body.getMessage());
                else invalid.accept(body == null ? response.message() : body.getMessage());
            }

            @Override
            public void onFailure(Call<ApiResponse<Object>> call, Throwable t) {
                // A failure before any reply, such as no connection, reaches error with the
                // throwable's message, which may be null.
                error.accept(t.getMessage());
            }
        };
    }
}
