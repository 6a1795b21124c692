/*
 * Drives the recipe add/edit screen with taps and typed text under Robolectric, then checks what
 * TestBackend's recipe store holds for the account. Each test reaches the screen as a user would,
 * from the library tab's add button or from a recipe's detail screen, and builds the activity from
 * the Intent taken from the launching activity's shadow. The helper refusedWithoutLoading
 * subscribes to RecipesViewModel's error stream, saves, waits for an error and then checks that
 * loading ended and the screen stayed open. The binding() helper binds to the view tree already
 * inflated under android.R.id.content to reach the screen's views.
 */
package com.evberio.fitsw.activity.recipes

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import com.evberio.fitsw.R
import com.evberio.fitsw.TestBackend
import com.evberio.fitsw.TestBackend.awaitMain
import com.evberio.fitsw.databinding.ActivityRecipeAddEditBinding
import com.evberio.fitsw.forgetFileProviderRoots
import com.evberio.fitsw.fragment.recipes.openLibrary
import com.evberio.fitsw.fragment.recipes.rows
import com.evberio.fitsw.fragment.recipes.storedRecipe
import com.evberio.fitsw.fragment.recipes.tab
import com.evberio.fitsw.viewmodel.app.RecipesViewModel
import com.squareup.picasso.PicassoProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AddEditRecipeActivityTest {

    /**
     * Each test instance gets a new trainer account, and forgetFileProviderRoots runs while that
     * account is created, before any test body starts.
     */
    private val account = TestBackend.newAccount("trainer").also { forgetFileProviderRoots() }
    /**
     * This is a getter, so each read asks the backend again for this account's recipe list. The
     * tests both read this list and add to it directly.
     */
    private val stored get() = TestBackend.backend.recipes.mine(account)

    /**
     * Turns each stored macro map into "macro qty unit". For example, macro Calories, qty 320.0
     * and unit kcal give "Calories 320.0 kcal". The cast fails if the recipe has no macros list.
     */
    private fun macros(recipe: Map<String, Any?>) = (recipe["macros"] as List<*>).map { it as Map<*, *> }.map { "${it["macro"]} ${it["qty"]} ${it["unit"]}" }

    @Test
    fun aTrainerAddsARecipeWithMacrosAndAPictureButNotWithoutAName() {
        val home = TestBackend.openHome(account)
        // The fab starts the add screen as a new activity, and the next line picks up that Intent
        // from the home activity's shadow.
        tab(openLibrary(account, home))!!.binding.fab.performClick()
        val screen = Robolectric.buildActivity(AddEditRecipeActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        val b = screen.binding()

        b.etRecipeIngredients.setText("1 cup oats\n2 eggs")
        // With ingredients but no name, the save is stopped on the screen: the name field shows
        // the blank-name error and nothing reaches the store.
        b.btnAddRecipe.performClick()
        assertEquals(screen.getString(R.string.recipe_name_blank), b.etRecipeName.error)
        assertTrue(stored.isEmpty())
        // A name of spaces goes to the backend, which refuses it: the error is told and loading ends.
        refusedWithoutLoading(screen) { b.etRecipeName.setText("  ") }

        b.etRecipeName.setText("Oat pancakes")
        b.etRecipeDirection.setText("Blend\nFry")
        // Opening the macros section shows the fixed fields. Carbs is deleted after it was given
        // 40, so the saved list skips it, and a custom Fibre macro is added in grams.
        b.btnAddMacros.performClick()
        listOf(b.etCalories to "320", b.etFats to "9", b.etCarbs to "40", b.etProtein to "18").forEach { (field, text) -> field.setText(text) }
        b.ivCarbsDelete.performClick()
        b.etMacroName.setText("Fibre"); b.etMacroUnit.setText("g"); b.btnAddAMacro.performClick()
        // A lone dot as the custom macro's value is saved as 0.0, as the final assertion expects
        // with "Fibre 0.0 g".
        b.etAddedMacroOne.setText(".")

        val picture = File(RuntimeEnvironment.getApplication().cacheDir, "pancakes.png")
        // Writes a small real PNG, so the uploaded bytes can be compared with the file's bytes
        // later.
        picture.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        Robolectric.setupContentProvider(PicassoProvider::class.java) // as the device starts the manifest's providers
        // Media read permissions are granted up front, so the image button goes straight on to its
        // choice dialog.
        shadowOf(screen.application).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        b.btnAddImage.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        val pick = shadowOf(screen).nextStartedActivityForResult
        // The picked file's Uri is returned as the result of the request the screen started, and
        // that result starts the upload.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        val imageUrl = ViewModelProvider(screen)[RecipesViewModel::class.java].imageUrl
        // Waits until the upload has put a non-empty URL into imageUrl. The bytes the backend
        // stored must equal the file's bytes.
        awaitMain { imageUrl.value!!.isNotEmpty() }
        assertTrue(TestBackend.backend.uploads.state(account).uploads[0].bytes!!.contentEquals(picture.readBytes()))

        b.btnAddRecipe.performClick()
        // A successful save finishes the screen, so waiting for that means the save has reached
        // the store before the store is read.
        awaitMain { screen.isFinishing }
        val recipe = stored.single()
        // The saved image is the URL that the upload returned.
        assertEquals(listOf("Oat pancakes", "Blend\nFry", "1 cup oats\n2 eggs", imageUrl.value), listOf("name", "directions", "ingredients", "image").map { recipe[it] })
        assertEquals(listOf("Calories 320.0 kcal", "Fats 9.0 g", "Protein 18.0 g", "Fibre 0.0 g"), macros(recipe))
    }

    @Test
    fun editingFromTheDetailScreenFillsTheSlotsAndSavesChangedFieldsAndMacros() {
        // Seeds two recipes. Oat bars has three macros in this order, and the edit screen maps
        // them onto its first fields.
        stored.addAll(listOf(storedRecipe("1", "Oat bars", Triple("Calories", 210.0, "kcal"), Triple("Fats", 7.5, "g"), Triple("Protein", 12.0, "g")), storedRecipe("2", "Green smoothie")))
        val home = TestBackend.openHome(account)
        val library = tab(openLibrary(account, home))!!
        // The library rows are read first, so the recycler has children before getChildAt(0) is
        // tapped.
        rows(library)
        library.binding.recycler.getChildAt(0).findViewById<View>(R.id.cardContentCL).performClick()
        val detail = Robolectric.buildActivity(DetailRecipeActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        // The top-right message on the detail screen opens the editor and finishes the detail
        // screen, as the first assertion below checks.
        detail.tvTopRightMessage.performClick()
        val screen = Robolectric.buildActivity(AddEditRecipeActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        val b = screen.binding()

        assertTrue(detail.isFinishing)
        assertEquals("Oat bars", b.etRecipeName.text.toString())
        // Stored macros fill the slots in order, whatever a slot's own name is: Calories goes into
        // etCalories, Fats into etFats and Protein into etCarbs, each labelled from the macro.
        // 210.0 shows as 210 and 12.0 as 12, while 7.5 keeps its decimal.
        assertEquals(listOf("Calories ( kcal ) :210", "Fats ( g ) :7.5", "Protein ( g ) :12"),
            listOf(b.etCalories, b.etFats, b.etCarbs).map { "${it.floatingLabelText}:${it.text}" })
        // Only three macros were stored, so the fourth slot stays hidden.
        assertEquals(View.GONE, b.etProtein.visibility)
        // An edit is refused too when the name is a single space; this happens before the real
        // change is saved.
        refusedWithoutLoading(screen) { b.etRecipeName.setText(" ") }
        b.etRecipeName.setText("Oat bars with honey")
        // Deleting Fats drops it from the saved macros, which leaves Calories (changed to 230) and
        // Protein.
        b.ivFatsDelete.performClick()
        b.etCalories.setText("230")
        b.btnAddRecipe.performClick()
        awaitMain { screen.isFinishing }

        assertEquals("Oat bars with honey", stored[0]["name"])
        assertEquals(listOf("Calories 230.0 kcal", "Protein 12.0 g"), macros(stored[0]))
        // The reopened library shows the new name and still has the other recipe, so the edit
        // replaced the first recipe instead of adding one.
        assertEquals(listOf("Oat bars with honey", "Green smoothie"), rows(tab(openLibrary(account, home))!!))
    }
}

/** Saves after [change]; the backend refuses, the screen tells it and stops loading. */
private fun refusedWithoutLoading(screen: AddEditRecipeActivity, change: () -> Unit) {
    // ViewModelProvider on the same activity returns the screen's own RecipesViewModel, so this
    // error stream and loading flag are the ones the screen uses.
    val model = ViewModelProvider(screen)[RecipesViewModel::class.java]
    val errors = mutableListOf<String>()
    // The subscription is made before the click so that the error from the save is caught, and it
    // is disposed once an error has arrived.
    val told = model.errorMessages.subscribe { errors.add(it) }
    change()
    screen.binding().btnAddRecipe.performClick()
    awaitMain { errors.isNotEmpty() }
    told.dispose()
    // After the refusal, the model's loading flag is false again and the screen has not started
    // finishing.
    assertEquals(listOf(false, false), listOf(model.isLoading, screen.isFinishing))
}

/**
 * Binds to the first child of the content frame, the layout the activity set, so the test reaches
 * the same views the screen uses.
 */
private fun AddEditRecipeActivity.binding() = ActivityRecipeAddEditBinding.bind(findViewById<ViewGroup>(android.R.id.content).getChildAt(0))

/**
 * This is the text view the edit test taps to move from the detail screen to the editor.
 */
private val DetailRecipeActivity.tvTopRightMessage get() = findViewById<TextView>(R.id.tvTopRightMessage)
