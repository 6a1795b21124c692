/*
 * Wraps AchievementsApiService in a lazily created shared instance. It fills in the user's email,
 * the access token and the getAllAchievements action for each request.
 */
package com.evberio.fitsw.network.repository;

import com.evberio.fitsw.model.User;
import com.evberio.fitsw.model.achievements.Achievement;
import com.evberio.fitsw.model.revamped.ApiResponse;
import com.evberio.fitsw.network.NetworkService;
import com.evberio.fitsw.network.apiservice.AchievementsApiService;

import java.util.List;

import io.reactivex.Single;

/** The achievements of a user or of one of their clients. */
public class AchievementsRepository {

    private static AchievementsRepository instance;
    private final AchievementsApiService service = NetworkService.Factory.createApiService(AchievementsApiService.class);

    /**
     * This is synchronized so that two threads calling at once cannot both see null and build two
     * instances.
     */
    public static synchronized AchievementsRepository getInstance() {
        if (instance == null) instance = new AchievementsRepository();
        return instance;
    }

    /**
     * user and its data are dereferenced without a check, so both must be non-null. clientId is
     * passed through as given.
     */
    public Single<ApiResponse<List<Achievement>>> getAllAchievements(User user, String clientId) {
        return service.getAllAchievements(user.getDataNoArray().getEmail(), user.getDataNoArray().getAccessToken(), "getAllAchievements", clientId);
    }
}
