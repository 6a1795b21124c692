package com.evberio.fitsw.network;

import android.os.Handler;
import android.os.Looper;

import com.evberio.fitsw.interfaces.UploadProgressInterface;
import com.evberio.fitsw.model.FeedbackData;
import com.evberio.fitsw.model.pictures.DatedPicturesList;
import com.evberio.fitsw.model.revamped.ApiResponse;
import com.evberio.fitsw.utils.Constants;

import java.util.List;

import io.reactivex.Observable;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface NetworkService {

    /** The mail endpoint (Factory.create("mail")): feedback written in the app, sent to the team. */
    @FormUrlEncoded
    @POST("sendFeedback.php")
    Observable<FeedbackData> sendFeedback(
        @Field("email") String email,
        @Field("access_token") String accessToken,
        @Field("feedback") String feedback,
        @Field("platform") String platform,
        @Field("from_app") String fromApp
    );

    /** The progress pictures of a client (clientId; callers pass it in the date argument), grouped by date. */
    @FormUrlEncoded
    @POST("api.php")
    Observable<ApiResponse<List<DatedPicturesList>>> getClientPicturesByDate(
        @Field("email") String email,
        @Field("access_token") String accessToken,
        @Field("clientId") String clientId,
        @Field("action") String action,
        @Field("deviceId") String deviceId,
        @Field("deviceType") String deviceType
    );

    class Factory {

        /**
         * The backend's address: the system property "fitsw.base_url" when it is set (the stub
         * backend on this machine, see the README), else Constants.FITSW_BASE_URL.
         */
        public static String baseUrl() {
            return System.getProperty("fitsw.base_url", Constants.FITSW_BASE_URL);
        }

        public static <T> T createApiService(Class<T> service) {
            return new Retrofit.Builder()
                    .baseUrl(baseUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(service);
        }

        /** The older endpoints, one folder per area under api/ (e.g. "mail"). */
        public static NetworkService create(String baseName) {
            return new Retrofit.Builder()
                    .baseUrl(baseUrl() + "api/" + baseName + "/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(NetworkService.class);
        }

        /** The screen that shows upload progress; made a Factory with it to register it. */
        private static UploadProgressInterface uploadProgressListener;

        public Factory(UploadProgressInterface listener) {
            uploadProgressListener = listener;
        }

        /**
         * A Retrofit on the backend's address for sending files; with withGson it also reads JSON,
         * with interceptProgress the registered screen is told how much of a body has been sent.
         */
        public static Retrofit getBasicRetrofit(boolean withGson, boolean interceptProgress) {
            OkHttpClient.Builder client = new OkHttpClient.Builder();
            if (interceptProgress) {
                client.addNetworkInterceptor(new UploadProgressInterceptor((bytesWritten, contentLength) -> {
                    UploadProgressInterface listener = uploadProgressListener;
                    if (listener != null) listener.setUploadValues(bytesWritten, contentLength);
                }));
            }
            Retrofit.Builder builder = new Retrofit.Builder()
                    .baseUrl(baseUrl())
                    .client(client.build())
                    // as Retrofit does on a device: listeners are told on the main thread
                    .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            if (withGson) builder.addConverterFactory(GsonConverterFactory.create());
            return builder.build();
        }
    }
}
