/*
 * Declares the Retrofit calls for recipe operations. Every method posts a form-encoded body to the
 * same endpoint and sends the caller's email, access token and an action value supplied by the
 * caller, so the operation is picked by that field and not by the path. Each call returns an
 * RxJava Single wrapping the parsed ApiResponse; with Retrofit's RxJava adapter, the request is
 * sent only when the Single is subscribed.
 */
package com.evberio.fitsw.network.apiservice;

import com.evberio.fitsw.model.revamped.ApiResponse;
import com.evberio.fitsw.model.revamped.recipes.Recipe;
import com.evberio.fitsw.model.revamped.recipes.RecipeHolder;
import com.evberio.fitsw.model.revamped.recipes.RecipeListHolder;

import io.reactivex.Single;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RecipesApiService {

    /**
     * Extra filter fields from recipeParams are merged into the same form body, and Retrofit
     * rejects a null key or value in a FieldMap.
     */
    @FormUrlEncoded
    @POST("api/recipes/api.php")
    Single<ApiResponse<List<Recipe>>> readRecipes(
        @Field("email") String email,
        @Field("access_token") String accessToken,
        @Field("action") String action,
        @Field("pattern") String pattern,
        @FieldMap Map<String, String> recipeParams
    );

    @FormUrlEncoded
    @POST("api/recipes/api.php")
    Single<ApiResponse<RecipeListHolder>> searchRecipeCatalog(
        @Field("email") String email,
        @Field("access_token") String accessToken,
        @Field("action") String action,
        @Field("query") String query
    );

    /**
     * The recipe's fields go out as separate form entries taken from params, with recipe_source
     * added alongside them.
     */
    @FormUrlEncoded
    @POST("api/recipes/api.php")
    Single<ApiResponse<Recipe>> createRecipe(
        @Field("email") String email,
        @Field("access_token") String accessToken,
        @Field("action") String action,
        @FieldMap Map<String, String> params,
        @Field("recipe_source") String recipeSourceName
    );

    /**
     * Uses a raw ApiResponse, so only the response envelope is typed and callers get no recipe
     * payload back.
     */
    @FormUrlEncoded
    @POST("api/recipes/api.php")
    Single<ApiResponse> editRecipe(
        @Field("email") String email,
        @Field("access_token") String accessToken,
        @Field("action") String action,
        @Field("recipe_id") String id,
        @FieldMap Map<String, String> params,
        @Field("recipe_source") String recipeSourceName
    );

    /**
     * Sends the identifier under the key id, as removeMacros does, while editRecipe, addMacros and
     * deleteRecipe use recipe_id; keep the key each call already uses.
     */
    @FormUrlEncoded
    @POST("api/recipes/api.php")
    Single<ApiResponse<RecipeHolder>> getCatalogRecipe(
        @Field("email") String email,
        @Field("access_token") String accessToken,
        @Field("action") String action,
        @Field("id") String recipeId
    );

    @FormUrlEncoded
    @POST("api/recipes/api.php")
    Single<ApiResponse> removeMacros(
        @Field("email") String email,
        @Field("access_token") String accessToken,
        @Field("action") String action,
        @Field("id") String recipeId
    );

    @FormUrlEncoded
    @POST("api/recipes/api.php")
    Single<ApiResponse> addMacros(
        @Field("email") String email,
        @Field("access_token") String accessToken,
        @Field("action") String action,
        @Field("recipe_id") String id,
        @FieldMap Map<String, String> params
    );

    @FormUrlEncoded
    @POST("api/recipes/api.php")
    Single<ApiResponse> deleteRecipe(
        @Field("email") String email,
        @Field("access_token") String accessToken,
        @Field("action") String action,
        @Field("recipe_id") String id
    );

}
