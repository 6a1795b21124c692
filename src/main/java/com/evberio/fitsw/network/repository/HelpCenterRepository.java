/*
 * Hands out one shared instance, whose service is built once in the private constructor. Its two
 * methods turn a User into a request, either for the help center links or to disable onboarding.
 */
package com.evberio.fitsw.network.repository;

import com.evberio.fitsw.model.User;
import com.evberio.fitsw.model.revamped.ApiResponse;
import com.evberio.fitsw.model.revamped.HelpCenterLinks;
import com.evberio.fitsw.network.NetworkService;
import com.evberio.fitsw.network.apiservice.HelpCenterApiService;

import io.reactivex.Single;

/** Singleton wrapper around HelpCenterApiService; each call sends the user's email and access token. */
public class HelpCenterRepository {

    private static HelpCenterRepository instance;
    private final HelpCenterApiService service;

    /**
     * The constructor is private, so getInstance is the only way to obtain the repository.
     */
    private HelpCenterRepository() {
        service = NetworkService.Factory.createApiService(HelpCenterApiService.class);
    }

    public static synchronized HelpCenterRepository getInstance() {
        if (instance == null) {
            instance = new HelpCenterRepository();
        }
        return instance;
    }

    /**
     * user and the result of getDataNoArray are dereferenced without a check, so both must be
     * non-null.
     */
    public Single<ApiResponse<HelpCenterLinks>> getLinks(User user) {
        return service.getLinks(user.getDataNoArray().getEmail(), user.getDataNoArray().getAccessToken(), "getHelpCenterLinks");
    }

    /** The welcome video plays by itself only the first time. */
    public Single<ApiResponse<Object>> disableOnboarding(User user) {
        return service.disableOnboarding(user.getDataNoArray().getEmail(), user.getDataNoArray().getAccessToken(), "disableOnboarding");
    }
}
