/*
 * Wraps the recipe endpoints of RecipesApiService behind one shared instance, so callers pass a
 * User and recipe data instead of credentials and action names. Each method reads the email and
 * access token from user.getDataNoArray(), adds a fixed action string, and returns the service's
 * Single unchanged. The repository keeps no state beyond the service it builds once.
 */
package com.evberio.fitsw.network.repository;

import com.evberio.fitsw.model.User;
import com.evberio.fitsw.model.revamped.ApiResponse;
import com.evberio.fitsw.model.revamped.recipes.Recipe;
import com.evberio.fitsw.model.revamped.recipes.RecipeHolder;
import com.evberio.fitsw.model.revamped.recipes.RecipeListHolder;
import com.evberio.fitsw.network.NetworkService;
import com.evberio.fitsw.network.apiservice.RecipesApiService;
import com.evberio.fitsw.utils.NetworkHelper;

import io.reactivex.Single;

import java.util.List;
import java.util.Map;

public class RecipesRepository {

    /**
     * Created on the first getInstance call; every later call returns the same object and so the
     * same service.
     */
    private static RecipesRepository instance;
    private RecipesApiService service;

    private RecipesRepository() {
        service = NetworkService.Factory.createApiService(RecipesApiService.class);
    }

    /**
     * synchronized so two threads calling at once can't each build a repository and a service.
     */
    public static synchronized RecipesRepository getInstance() {
        if (instance == null) {
            instance = new RecipesRepository();
        }
        return instance;
    }

    public Single<ApiResponse<Recipe>> createRecipe(User user, Map<String, String> param) {
        return service.createRecipe(user.getDataNoArray().getEmail(), user.getDataNoArray().getAccessToken(), "createRecipe", param, "custom");
    }

    public Single<ApiResponse<List<Recipe>>> getRecipes(User user, String pattern, List<String> tags) {
        // The tag list goes through NetworkHelper.stringListToMap under the key "tags" before it
        // reaches the service; pattern is passed as given.
        return service.readRecipes(user.getDataNoArray().getEmail(), user.getDataNoArray().getAccessToken(), "readRecipes", pattern, NetworkHelper.stringListToMap("tags", tags));
    }

    public Single<ApiResponse<RecipeListHolder>> searchRecipeCatalog(User user, String query) {
        return service.searchRecipeCatalog(user.getDataNoArray().getEmail(), user.getDataNoArray().getAccessToken(), "searchRecipeCatalog", query);
    }

    public Single<ApiResponse<RecipeHolder>> getCatalogRecipe(User user, String recipeId) {
        return service.getCatalogRecipe(user.getDataNoArray().getEmail(), user.getDataNoArray().getAccessToken(), "getCatalogRecipe", recipeId);
    }

    public Single<ApiResponse> deleteRecipe(User user, String recipeId) {
        return service.deleteRecipe(user.getDataNoArray().getEmail(), user.getDataNoArray().getAccessToken(), "deleteRecipe", recipeId);
    }

    public Single<ApiResponse> editRecipe(User user, Map<String, String> param, String recipeId) {
        // Unlike createRecipe, recipeId comes before the field map here, matching the service's
        // parameter order; both calls send the extra value "custom" after the map.
        return service.editRecipe(user.getDataNoArray().getEmail(), user.getDataNoArray().getAccessToken(), "editRecipe", recipeId, param, "custom");
    }

    public Single<ApiResponse> addMacros(User user, Map<String, String> param, String recipeId) {
        return service.addMacros(user.getDataNoArray().getEmail(), user.getDataNoArray().getAccessToken(), "addRecipeMacros", recipeId, param);
    }

    public Single<ApiResponse> removeMacros(User user, String recipeId) {
        return service.removeMacros(user.getDataNoArray().getEmail(), user.getDataNoArray().getAccessToken(), "removeRecipeMacros", recipeId);
    }

}
