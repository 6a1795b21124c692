package com.evberio.fitsw.network;

import com.evberio.fitsw.utils.Constants;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public interface NetworkService {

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
    }
}
