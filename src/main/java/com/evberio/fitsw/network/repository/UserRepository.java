/*
 * Keeps one shared instance that updates a client's profile over the user API. The caller's field
 * map is filtered, then sent with the stored account's email and access token, and the reply comes
 * back as a Single for the caller to subscribe to.
 */
package com.evberio.fitsw.network.repository;

import com.evberio.fitsw.model.User;
import com.evberio.fitsw.model.revamped.ApiResponse;
import com.evberio.fitsw.model.revamped.user.ClientProfileData;
import com.evberio.fitsw.network.NetworkService;
import com.evberio.fitsw.network.apiservice.UserApiService;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Single;

/** Calls about the users an account looks after. */
public class UserRepository {

    private static UserRepository instance;
    private final UserApiService service = NetworkService.Factory.createApiService(UserApiService.class);

    /**
     * Synchronized so that two first calls on different threads still create only one instance and
     * one API service.
     */
    public static synchronized UserRepository getInstance() {
        if (instance == null) instance = new UserRepository();
        return instance;
    }

    /** Sets the given profile fields of the client; fields with no value are not sent. */
    public Single<ApiResponse<ClientProfileData>> updateClientProfileData(User user, String clientId, Map<String, String> data) {
        // Copies into a new map, so the caller's map is left as it was. For example, {weight=80,
        // goal=null} is sent as {weight=80}.
        Map<String, String> fields = new HashMap<>();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            if (entry.getValue() != null) fields.put(entry.getKey(), entry.getValue());
        }
        return service.updateClientProfileData(user.getDataNoArray().getEmail(), user.getDataNoArray().getAccessToken(),
                "updateClientProfileData", clientId, fields);
    }
}
