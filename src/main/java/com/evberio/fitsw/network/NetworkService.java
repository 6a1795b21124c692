package com.evberio.fitsw.network;

import com.evberio.fitsw.model.FeedbackData;
import com.evberio.fitsw.utils.Constants;

import io.reactivex.Observable;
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
    }
}
