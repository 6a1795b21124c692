/*
 * Runs recipe requests for the screen through RecipesRepository and image uploads through
 * UploadsRepository, and exposes the results as LiveData. Each Rx request runs on an IO thread and
 * delivers on the main thread, where setValue is allowed. Each one raises loadingData to 1 on
 * subscribe and lowers it to 0 when it settles. A success flag other than "1", or a thrown error,
 * pushes one generic localized message to errorMessages. Creating chains createRecipe then
 * addMacros, and updating chains updateRecipe, deleteMacros and addMacros; only the last step
 * flips recipeAdded or recipeUpdated to true.
 */
package com.evberio.fitsw.viewmodel.app;

import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.evberio.fitsw.R;
import com.evberio.fitsw.model.OnResultListener;
import com.evberio.fitsw.model.SignedUrlData;
import com.evberio.fitsw.model.User;
import com.evberio.fitsw.model.revamped.ApiResponse;
import com.evberio.fitsw.model.revamped.recipes.NewRecipe;
import com.evberio.fitsw.model.revamped.recipes.NewRecipeItem;
import com.evberio.fitsw.model.revamped.recipes.Recipe;
import com.evberio.fitsw.model.revamped.recipes.RecipeHolder;
import com.evberio.fitsw.model.revamped.recipes.RecipeListHolder;
import com.evberio.fitsw.network.repository.RecipesRepository;
import com.evberio.fitsw.network.repository.UploadsRepository;
import com.evberio.fitsw.utils.Utils;
import com.evberio.fitsw.viewmodel.BaseViewModel;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * loadingData, errorMessages, disposable and user are used here but not declared in this class;
 * every request adds its Disposable to disposable and reports progress through loadingData.
 */
public class RecipesViewModel extends BaseViewModel {

    /**
     * getRecipes fills this list. createRecipe, deleteRecipe and updateRecipe return this same
     * instance, but only deleteRecipe refreshes it, by calling getRecipes.
     */
    private final MutableLiveData<List<Recipe>> recipes = new MutableLiveData<>();
    /**
     * Catalog search results, filled only by searchRecipeCatalog from the RecipeListHolder
     * payload.
     */
    private MutableLiveData<List<NewRecipeItem>> newRecipes = new MutableLiveData<>();
    /**
     * A single catalog recipe, filled only by getCatalogRecipe.
     */
    private MutableLiveData<NewRecipe> newRecipe = new MutableLiveData<>();
    private final RecipesRepository repository;
    /**
     * Starts false and is only ever set to true, by addMacros when from is not "edit"; nothing in
     * this class resets it.
     */
    private MutableLiveData<Boolean> recipeAdded = new MutableLiveData<>(false);
    /**
     * Starts false and is set to true only by addMacros called with "edit", which happens at the
     * end of the update chain.
     */
    private MutableLiveData<Boolean> recipeUpdated = new MutableLiveData<>(false);
    private UploadsRepository uploadsRepository = UploadsRepository.INSTANCE;
    /**
     * Starts as "" and holds the uploaded image URL once uploadImage succeeds.
     */
    private MutableLiveData<String> _imageUrl = new MutableLiveData<>("");

    public RecipesViewModel(@NonNull Application application) {
        super(application);
        repository = RecipesRepository.getInstance();
    }

    public LiveData<Boolean> isRecipeAdded() {
        return recipeAdded;
    }

    public LiveData<Boolean> isRecipeUpdated() {
        return recipeUpdated;
    }

    /**
     * Returns the mutable instance itself, so callers can also write to it.
     */
    public MutableLiveData<String> getImageUrl() {
        return _imageUrl;
    }

    /**
     * Replaces the field outright; observers still attached to the old instance see no later
     * upload URLs, because uploadImage writes to whichever instance the field holds at that time.
     */
    public void setImageUrl(MutableLiveData<String> _imageUrl) {
        this._imageUrl = _imageUrl;
    }

    /**
     * Returns recipes at once, before the request finishes; observers get the list later on the
     * main thread. Passing null for keyword and mealTypes, as deleteRecipe does, requests the list
     * with no filter.
     */
    public LiveData<List<Recipe>> getRecipes(User user, @Nullable String keyword, @Nullable List<String> mealTypes) {
        repository.getRecipes(user, keyword, mealTypes)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<ApiResponse<List<Recipe>>>() {

                               @Override
                               public void onSubscribe(Disposable d) {
                                   // Set before the request starts so the screen can show
                                   // progress; every path below sets it back to 0.
                                   loadingData.setValue(1);
                                   disposable.add(d);
                               }

                               @Override
                               public void onSuccess(@NonNull ApiResponse<List<Recipe>> response) {
                                   loadingData.setValue(0);
                                   // The server marks success with the string "1"; any other
                                   // value, "0" included, is handled as a failure, and recipes
                                   // keeps its previous value.
                                   if (response.getSuccess().equals("1"))
                                       recipes.setValue(response.getData());
                                   else
                                       errorMessages.onNext(getApplication().getString(R.string.something_went_wrong));
                               }

                               @Override
                               public void onError(Throwable e) {
                                   // Logs the throwable for debugging, while the user sees only
                                   // the generic localized message.
                                   Log.e("BaseViewModel", "onError fetching recipes: ", e);
                                   errorMessages.onNext(getApplication().getString(R.string.something_went_wrong));
                                   loadingData.setValue(0);
                               }
                           }
                );
        return recipes;
    }


    /**
     * Same flow as getRecipes, except the payload is a RecipeListHolder and only its recipe list
     * is published to newRecipes. A null query is passed through unchanged.
     */
    public LiveData<List<NewRecipeItem>> searchRecipeCatalog(User user, @Nullable String query) {
        repository.searchRecipeCatalog(user, query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<ApiResponse<RecipeListHolder>>() {

                               @Override
                               public void onSubscribe(Disposable d) {
                                   loadingData.setValue(1);
                                   disposable.add(d);
                               }

                               @Override
                               public void onSuccess(@NonNull ApiResponse<RecipeListHolder> response) {
                                   loadingData.setValue(0);
                                   // Only the inner list is stored, so newRecipes never holds the
                                   // holder object itself.
                                   if (response.getSuccess().equals("1"))
                                       newRecipes.setValue(response.getData().getRecipes());
                                   else
                                       errorMessages.onNext(getApplication().getString(R.string.something_went_wrong));
                               }

                               @Override
                               public void onError(Throwable e) {
                                   Log.e("BaseViewModel", "onError fetching recipes: ", e);
                                   errorMessages.onNext(getApplication().getString(R.string.something_went_wrong));
                                   loadingData.setValue(0);
                               }
                           }
                );
        return newRecipes;
    }

    /**
     * Fetches one catalog entry by recipeId and publishes the NewRecipe taken out of the
     * RecipeHolder payload. The LiveData is returned before the value arrives.
     */
    public LiveData<NewRecipe> getCatalogRecipe(User user, @NonNull String recipeId) {
        repository.getCatalogRecipe(user, recipeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<ApiResponse<RecipeHolder>>() {

                               @Override
                               public void onSubscribe(Disposable d) {
                                   loadingData.setValue(1);
                                   disposable.add(d);
                               }

                               @Override
                               public void onSuccess(@NonNull ApiResponse<RecipeHolder> response) {
                                   loadingData.setValue(0);
                                   if (response.getSuccess().equals("1"))
                                       newRecipe.setValue(response.getData().getRecipe());
                                   else
                                       errorMessages.onNext(getApplication().getString(R.string.something_went_wrong));
                               }

                               @Override
                               public void onError(Throwable e) {
                                   Log.e("BaseViewModel", "onError fetching recipes: ", e);
                                   errorMessages.onNext(getApplication().getString(R.string.something_went_wrong));
                                   loadingData.setValue(0);
                               }
                           }
                );
        return newRecipe;
    }

    /**
     * Sends only the recipe map first, because macros can be attached only once the server has
     * returned the new recipe's ID. The returned recipes LiveData is not updated by this chain;
     * success shows up as recipeAdded becoming true.
     */
    public LiveData<List<Recipe>> createRecipe(User user, @NonNull Map<String, String> recipe, Map<String, String> macros) {
        repository.createRecipe(user, recipe)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<ApiResponse<Recipe>>() {

                               @Override
                               public void onSubscribe(Disposable d) {
                                   loadingData.setValue(1);
                                   disposable.add(d);
                               }

                               @Override
                               public void onSuccess(@NonNull ApiResponse<Recipe> response) {
                                   // Loading is left on for the macros step: addMacros raises it
                                   // again and clears it when the macros call settles. A failure
                                   // here clears it.
                                   if (response.getSuccess().equals("1")) {
                                       // A "1" response with null data or an empty ID is still a
                                       // failure here, because addMacros has nothing to attach the
                                       // macros to.
                                       if (response.getData() != null && !response.getData().getId().isEmpty()) {
                                           Log.i("BaseViewModel", "Recipe with ID : " + response.getData().getId() + " created");
                                           // "add" is any value other than "edit", so on success
                                           // addMacros sets recipeAdded rather than recipeUpdated.
                                           addMacros(response.getData().getId(), macros, "add");
                                       } else {
                                           loadingData.setValue(0);
                                           errorMessages.onNext(getApplication().getString(R.string.something_went_wrong));
                                       }
                                   } else {
                                       loadingData.setValue(0);
                                       errorMessages.onNext(getApplication().getString(R.string.something_went_wrong));
                                   }
                               }

                               @Override
                               public void onError(Throwable e) {
                                   Log.e("BaseViewModel", "onError createRecipe recipes: ", e);
                                   errorMessages.onNext(getApplication().getString(R.string.something_went_wrong));
                                   loadingData.setValue(0);
                               }
                           }
                );
        return recipes;
    }

    /**
     * Attaches the macros map to recipe id using the class-level user, not a parameter. from picks
     * the outcome flag: "edit" sets recipeUpdated, and any other string, such as "add" from
     * createRecipe, sets recipeAdded. It is also the last step of both chains, and here
     * loadingData finally returns to 0.
     */
    public void addMacros(String id, Map<String, String> macros, String from) {
        repository.addMacros(user, macros, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<ApiResponse>() {
                               @Override
                               public void onSubscribe(Disposable d) {
                                   // In a chain loadingData is already 1, so setting it again does
                                   // not change the state the screen sees.
                                   loadingData.setValue(1);
                                   disposable.add(d);
                               }

                               @Override
                               public void onSuccess(@NonNull ApiResponse apiResponse) {
                                   loadingData.setValue(0);
                                   if (apiResponse.getSuccess().equals("1")) {
                                       // equals is called on from, so from must not be null; the
                                       // chains always pass a literal.
                                       if (from.equals("edit")) {
                                           recipeUpdated.setValue(true);
                                           Log.i("BaseViewModel", "Macros successfully updated");
                                       } else {
                                           recipeAdded.setValue(true);
                                           Log.i("BaseViewModel", "Macros successfully added");
                                       }
                                   } else
                                       errorMessages.onNext(getApplication().getString(R.string.something_went_wrong));
                               }

                               @Override
                               public void onError(Throwable e) {
                                   Log.e("BaseViewModel", "onError createRecipe recipes: ", e);
                                   errorMessages.onNext(getApplication().getString(R.string.something_went_wrong));
                                   loadingData.setValue(0);
                               }
                           }
                );
    }

    /**
     * Clears the recipe's existing macros and then re-adds the given map through addMacros with
     * "edit", which amounts to replacing them. macros is not sent in the removal call; it is only
     * handed on to the re-add.
     */
    public void deleteMacros(String id, Map<String, String> macros) {
        repository.removeMacros(user, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<ApiResponse>() {
                               // loadingData is not raised here: within updateRecipe it is already
                               // 1 and stays so until addMacros settles.
                               @Override
                               public void onSubscribe(Disposable d) {
                                   disposable.add(d);
                               }

                               @Override
                               public void onSuccess(@NonNull ApiResponse apiResponse) {
                                   if (apiResponse.getSuccess().equals("1")) {
                                       // A successful removal continues the chain; addMacros sets
                                       // recipeUpdated and clears loading.
                                       addMacros(id, macros, "edit");
                                       Log.i("BaseViewModel", "Macros successfully deleted");
                                   } else {
                                       // A failure stops the chain before any macros are re-added,
                                       // so loading is cleared here.
                                       loadingData.setValue(0);
                                       errorMessages.onNext(getApplication().getString(R.string.something_went_wrong));
                                   }
                               }

                               @Override
                               public void onError(Throwable e) {
                                   Log.e("BaseViewModel", "onError createRecipe recipes: ", e);
                                   errorMessages.onNext(getApplication().getString(R.string.something_went_wrong));
                                   loadingData.setValue(0);
                               }
                           }
                );
    }

    /**
     * Deletes by recipe.getId() and, on success, reloads the full list so recipes no longer
     * contains the deleted item.
     */
    public LiveData<List<Recipe>> deleteRecipe(User user, @NonNull Recipe recipe) {
        repository.deleteRecipe(user, recipe.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<ApiResponse>() {

                               @Override
                               public void onSubscribe(Disposable d) {
                                   loadingData.setValue(1);
                                   disposable.add(d);
                               }

                               @Override
                               public void onSuccess(@NonNull ApiResponse apiResponse) {
                                   loadingData.setValue(0);
                                   if (apiResponse.getSuccess().equals("1")) {
                                       // Reload with no keyword or meal-type filter; loadingData
                                       // drops to 0 just above and getRecipes raises it to 1 again
                                       // for the reload.
                                       getRecipes(user, null, null);
                                   } else
                                       errorMessages.onNext(getApplication().getString(R.string.something_went_wrong));
                               }

                               @Override
                               public void onError(Throwable e) {
                                   Log.e("BaseViewModel", "onError fetching recipes: ", e);
                                   errorMessages.onNext(getApplication().getString(R.string.something_went_wrong));
                                   loadingData.setValue(0);
                               }
                           }
                );
        return recipes;
    }

    /**
     * Update chain: editRecipe, then deleteMacros, then addMacros with "edit". recipeUpdated is
     * set only if all three succeed. macros is the map used for the re-add.
     */
    public LiveData<List<Recipe>> updateRecipe(User user, String id, Map<String, String> recipe, Map<String, String> macros) {
        // editRecipe takes the recipe map before the id, unlike deleteMacros and addMacros, which
        // take the id first.
        repository.editRecipe(user, recipe, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<ApiResponse>() {

                               @Override
                               public void onSubscribe(Disposable d) {
                                   loadingData.setValue(1);
                                   disposable.add(d);
                               }

                               @Override
                               public void onSuccess(@NonNull ApiResponse apiResponse) {
                                   // Loading stays on through the macro steps and is cleared when
                                   // addMacros settles, or here on a failure.
                                   if (apiResponse.getSuccess().equals("1")) {
                                       // Continues the chain; recipeUpdated is set only after
                                       // deleteMacros and addMacros both succeed.
                                       deleteMacros(id, macros);
                                       Log.i("BaseViewModel", "Recipe data updated, macros updating..");
                                   } else {
                                       loadingData.setValue(0);
                                       errorMessages.onNext(getApplication().getString(R.string.something_went_wrong));
                                   }
                               }

                               @Override
                               public void onError(Throwable e) {
                                   Log.e("BaseViewModel", "onError createRecipe recipes: ", e);
                                   errorMessages.onNext(getApplication().getString(R.string.something_went_wrong));
                                   loadingData.setValue(0);
                               }
                           }
                );
        return recipes;
    }

    /**
     * Works out an extension and MIME type for the file and hands the upload to UploadsRepository
     * through a callback instead of an Rx Single. loadingData and disposable are not involved.
     */
    public void uploadImage(File file, Context context) {
        String fileExtension = Utils.getFileExtension(file, context);
        // The extension is lowercased only for the lookup. For "PNG", the lookup of "png" gives
        // "image/png", while ext below stays "PNG".
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase());
        // An empty extension falls back to "jpg", and an unknown type falls back to "image/jpg",
        // so neither type field is sent blank.
        String ext = fileExtension.isEmpty() ? "jpg" : fileExtension;
        String mime = mimeType == null ? "image/jpg" : mimeType;
        // The false flag is passed on unchanged; the result comes back through OnResultListener,
        // not through errorMessages.
        uploadsRepository.uploadFileToS3(user, file, ext, mime, false, new OnResultListener<SignedUrlData>() {
            @Override
            public void onSuccess(SignedUrlData data) {
                // Observers of the current _imageUrl instance receive the URL from SignedUrlData.
                _imageUrl.setValue(data.getUrl());
                setImageUrl(_imageUrl);
                Log.i("BaseViewModel", "onSuccess: Recipe image upload successfully");
            }

            @Override
            public void onFailure() {
                Log.e("BaseViewModel", "logError message : Recipe image not upload");
                // Upload failures show a short snackbar through Utils and do not go to
                // errorMessages, unlike the request failures above.
                Utils.showSnackbarShort(getApplication(), context.getString(R.string.something_went_wrong));
            }
        });
    }
}
