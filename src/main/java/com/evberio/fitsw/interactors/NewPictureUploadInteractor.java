/*
 * Implements the new-picture calls with a PicturesApiService built from NetworkService's basic
 * Retrofit. Both calls are enqueued and return at once, and the listener hears later. The
 * permission check reuses PictureDetailInteractor.answer to route its reply to onSuccess,
 * onInvalid or onError. The upload has its own callback because its onSuccess takes the whole
 * OnNewPictureAddedResponse rather than a message.
 */
package com.evberio.fitsw.interactors;

import android.content.Context;

import com.evberio.fitsw.listeners.IOnPictureAddedListener;
import com.evberio.fitsw.listeners.IOnWebCallFinisListener;
import com.evberio.fitsw.model.OnNewPictureAddedResponse;
import com.evberio.fitsw.network.NetworkService;
import com.evberio.fitsw.network.apiservice.PicturesApiService;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Asks the backend whether a picture may be added, and sends a new picture with its form; listeners are told on the main thread. */
public class NewPictureUploadInteractor implements INewPictureUploadInteractor {

    /**
     * Each interactor instance builds its own service when it is created.
     */
    private final PicturesApiService service = NetworkService.Factory.getBasicRetrofit(true, false).create(PicturesApiService.class);

    @Override
    public void callWebServiceIfProgressPicCanAdded(IOnWebCallFinisListener listener, Context context, String action, String email, String token, String clientId, String deviceId) {
        // The listener's methods are passed as Consumer<String> references, so each receives only
        // the message string.
        service.checkIfOkToAddPic(email, token, action, clientId, deviceId).enqueue(PictureDetailInteractor.answer(listener::onSuccess, listener::onInvalid, listener::onError));
    }

    @Override
    public void callWebServiceToUploadPicture(IOnPictureAddedListener listener, MultipartBody.Part file, Context context, RequestBody request, RequestBody email, RequestBody token, RequestBody clientId, RequestBody deviceId, RequestBody deviceType, RequestBody coachId, RequestBody picName, RequestBody date, RequestBody caption, RequestBody type, RequestBody otherType) {
        service.add(file, request, email, token, clientId, deviceId, deviceType, coachId, picName, date, caption, type, otherType).enqueue(new Callback<OnNewPictureAddedResponse>() {
            @Override
            public void onResponse(Call<OnNewPictureAddedResponse> call, Response<OnNewPictureAddedResponse> response) {
                OnNewPictureAddedResponse body = response.body();
                // onSuccess gets the whole body only when success is "1". Putting "1" first in
                // equals means a null success field counts as invalid rather than throwing. A body
                // with another value goes to onInvalid with its message. A missing body, as
                // Retrofit gives for a non-2xx reply, sends the HTTP status message instead.
                if (body != null && "1".equals(body.getSuccess())) listener.onSuccess(body);
                else listener.onInvalid(body == null ? response.message() : body.getMessage());
            }

            @Override
            public void onFailure(Call<OnNewPictureAddedResponse> call, Throwable t) {
                // A failure before any reply, such as no connection, reaches onError with the
                // throwable's message, which may be null.
                listener.onError(t.getMessage());
            }
        });
    }
}
