/*
 * Lets the user create a new recipe or edit an existing one, including its text fields, up to
 * seven macro entries and an optional image. The caller's intent supplies the user, the recipe and
 * an action string; "edit" switches the screen, the observed view-model result and the submit call
 * to edit mode. Each macro is held in one of seven MaterialEditText slots whose floating label
 * stores the name and unit; on submit the visible slots are parsed back into Macro objects,
 * flattened into indexed form keys and sent with a map of text fields through the
 * RecipesViewModel. Images are picked with EasyImage after a permission check and uploaded through
 * the view model, whose imageUrl LiveData later fills the URL that the next submit sends.
 * getDataFromPreviousActivity must run before setUpObservers and initAndSetUpView, because both
 * branch on the action it reads.
 */
package com.evberio.fitsw.activity.recipes

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.ImageView

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import com.google.firebase.analytics.FirebaseAnalytics
import com.evberio.fitsw.R
import com.evberio.fitsw.activity.base.BaseActivity
import com.evberio.fitsw.databinding.ActivityRecipeAddEditBinding
import com.evberio.fitsw.model.User
import com.evberio.fitsw.model.revamped.recipes.Macro
import com.evberio.fitsw.model.revamped.recipes.Recipe
import com.evberio.fitsw.utils.Constants
import com.evberio.fitsw.utils.Utils
import com.evberio.fitsw.viewmodel.app.RecipesViewModel
import com.rengwuxian.materialedittext.MaterialEditText
import com.squareup.picasso.Picasso

import java.io.File
import java.text.DecimalFormat

import pl.aprilapps.easyphotopicker.DefaultCallback
import pl.aprilapps.easyphotopicker.EasyImage

/**
 * Screen for adding or editing a recipe; a successful save closes it.
 */
class AddEditRecipeActivity : BaseActivity() {
    private lateinit var binding: ActivityRecipeAddEditBinding
    private var user: User? = null
    private var recipe: Recipe? = null
    /**
     * Holds the most recently picked image file; the upload itself goes through the view model.
     */
    private var recipeImage: File? = null
    private var viewModel: RecipesViewModel? = null
    /**
     * Alias for this activity, used wherever a Context or Activity is needed inside listeners and
     * callbacks.
     */
    private val context: AddEditRecipeActivity = this
    /**
     * Filled by setUpMacrosList on each submit and cleared once the request is made, so pressing
     * submit again does not send every macro twice.
     */
    private val macros = mutableListOf<Macro>()
    /**
     * Records which picker was last opened: "Camera" or "Image".
     */
    private var selectFrom: String = ""
    /**
     * Kept in step with the macro name field by a TextWatcher and read by addMacroView() when a
     * custom macro is added.
     */
    private var macroName: String = ""
    private var macroUnit: String = ""
    private val mTAG = "AddEditRecipeActivity"
    /**
     * Starts empty. It is set from the edited recipe's image or from the upload result, and it is
     * sent as "image" only when it is not empty.
     */
    private var imageURL = ""
    /**
     * Only the exact value "edit" selects edit mode. Any other value means add mode, including the
     * text "null" that appears when the extra is missing.
     */
    private var action = ""
    /**
     * On Android 13 and above, uploadImage replaces this with newPermissions. Because it is a
     * field, the replacement stays for the rest of the activity's life.
     */
    private var permission = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    private val newPermissions: Array<String> =
        arrayOf(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES)

    /**
     * The order of the setup calls matters: the intent data must be read before observers are
     * chosen and before the view is configured for add or edit.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRecipeAddEditBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The view model is scoped to this activity, so its LiveData outlives configuration
        // changes.
        viewModel = ViewModelProvider(this)[RecipesViewModel::class.java]
        // Sets action, which both setUpObservers and initAndSetUpView depend on.
        getDataFromPreviousActivity()
        setUpListeners()
        setUpObservers()
        initAndSetUpView()
    }

    /**
     * Set up observers for adding and updating recipe.
     */
    private fun setUpObservers() {
        // Only one result stream is observed, matching the request addOrEditRecipe will make for
        // the same action.
        if (action == "edit") {
            viewModel!!.isRecipeUpdated().observe(this) { updatingRecipe(it) }
        } else {
            viewModel!!.isRecipeAdded().observe(this) { addingRecipe(it) }
        }
        viewModel!!.imageUrl.observe(this) {
            // A null or empty URL is ignored, so a URL already held, such as the edited recipe's
            // image, is kept.
            if (it?.isNotEmpty() == true) {
                imageURL = it
                Log.i(mTAG, "Recipe image url : $imageURL")
            }
        }
        // Loading state from the view model drives the progress indicator provided by
        // BaseActivity.
        viewModel!!.loadingData.observe(this) { handleProgress(it) }
    }

    /**
     * Get data from previous activity ( i.e. add recipe and edit recipe ).
     */
    private fun getDataFromPreviousActivity() {
        user = intent.getParcelableExtra("user")
        recipe = intent.getParcelableExtra("recipe")
        // getStringExtra returns null when the extra is absent; toString turns that into the text
        // "null", which falls into add mode.
        action = intent.getStringExtra("action").toString()
        Log.i(mTAG, "Recipe  : $recipe")
    }

    /**
     * Observe the response of the newly added recipe.
     *
     * @param finished
     */
    private fun addingRecipe(finished: Boolean?) {
        // A false result leaves the screen open; true closes it and logs the creation event.
        if (finished!!) {
            callDialogOfSuccessfully()
            val mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
            val bundle = Bundle()
            // Both the create and update events carry the method parameter "1".
            bundle.putString(FirebaseAnalytics.Param.METHOD, "1")
            mFirebaseAnalytics.logEvent("recipe_created", bundle)
        }
    }

    /**
     * Observe the response of the edited recipe.
     *
     * @param finished
     */
    private fun updatingRecipe(finished: Boolean?) {
        if (finished!!) {
            // Logs the update event first and then closes the screen, the reverse of the order
            // used in addingRecipe.
            val mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
            val bundle = Bundle()
            bundle.putString(FirebaseAnalytics.Param.METHOD, "1")
            mFirebaseAnalytics.logEvent("recipe_updated", bundle)
            callDialogOfSuccessfully()
        }
    }

    /**
     * Close this screen once the recipe has been added or edited.
     */
    private fun callDialogOfSuccessfully() {
        finish()
    }

    /**
     * Init and customize the view ( activity ) by adjusting different field and changing some data for
     * different actions ( i.e. add, edit ).
     */
    private fun initAndSetUpView() {
        // All four default macro fields and their delete icons start hidden; setRecipeData or the
        // "add macros" button makes them visible.
        initBackButton()
        binding.etCalories.visibility = View.GONE
        binding.etFats.visibility = View.GONE
        binding.etCarbs.visibility = View.GONE
        binding.etProtein.visibility = View.GONE

        binding.ivCaloriesDelete.visibility = View.GONE
        binding.ivFatsDelete.visibility = View.GONE
        binding.ivCarbsDelete.visibility = View.GONE
        binding.ivProteinDelete.visibility = View.GONE

        // Only edit mode fills the form from the passed recipe; add mode starts with empty fields.
        if (action == "edit") {
            initToolbar(getString(R.string.edit_recipe), null)
            binding.btnAddRecipe.text = context.resources.getString(R.string.edit_recipe)
            setRecipeData(recipe)
        } else {
            initToolbar(getString(R.string.add_recipe), null)
            binding.btnAddRecipe.text = context.resources.getString(R.string.add_recipe)
        }
    }

    /**
     * This method takes recipe information object ( i.e. object ), set data according to available fields.
     *
     * @param recipe
     */
    private fun setRecipeData(recipe: Recipe?) {
        // Slot order matters here: macro i of the recipe goes into slot i. The first four macros
        // therefore fill the Calories, Fats, Carbs and Protein slots whatever their names are, and
        // their labels are replaced by addMacroView. The code assumes at most seven macros, one
        // per slot.
        val etMacros =
            listOf(
                binding.etCalories,
                binding.etFats,
                binding.etCarbs,
                binding.etProtein,
                binding.etAddedMacroOne,
                binding.etAddedMacroTwo,
                binding.etAddedMacroThree
            )
        val ivMacrosDelete =
            listOf(
                binding.ivCaloriesDelete,
                binding.ivFatsDelete,
                binding.ivCarbsDelete,
                binding.ivProteinDelete,
                binding.ivMacroOneDelete,
                binding.ivMacroTwoDelete,
                binding.ivMacroThreeDelete
            )
        if (recipe?.macros != null) {
            val iterator = recipe.macros.listIterator()
            // "0.##" keeps at most two decimals and drops trailing zeros: 12.5 shows as "12.5",
            // 3.0 as "3", 2.456 as "2.46".
            val df = DecimalFormat("0.##")
            for (i in 0 until recipe.macros.size) {
                if (iterator.hasNext()) {
                    // As soon as any macro exists, the group is shown and the button that reveals
                    // the default four is hidden.
                    binding.groupMacros.visibility = View.VISIBLE
                    binding.btnAddMacros.visibility = View.GONE
                    val macroItem = iterator.next()
                    val macroNameValue = macroItem.macro.toString()
                    val macroUnitValue = macroItem.unit.toString()
                    // Sets the label to "name ( unit ) " and the text to "0", which the quantity
                    // written just below then replaces.
                    addMacroView(
                        macroNameValue,
                        macroUnitValue,
                        etMacros[i],
                        ivMacrosDelete[i]
                    )
                    val macroQtyValue = try {
                        df.format(macroItem.qty)
                    } catch (ex: Exception) {
                        Log.e(mTAG, "Get recipe data, error when converting macros quantity : $ex")
                    }
                    etMacros[i].setText(macroQtyValue.toString())
                } else {
                    etMacros[i].visibility = View.GONE
                    ivMacrosDelete[i].visibility = View.GONE
                }
            }
        }

        // Blank values are skipped, leaving the field empty for the user.
        if (recipe?.name?.isNotBlank() == true)
            binding.etRecipeName.setText(recipe.name.toString())

        if (recipe?.directions?.isNotBlank() == true)
            binding.etRecipeDirection.setText(recipe.directions.toString())

        if (recipe?.ingredients?.isNotBlank() == true)
            binding.etRecipeIngredients.setText(recipe.ingredients.toString())

        if (recipe?.add_ins?.isNotBlank() == true)
            binding.etRecipeAddIns.setText(recipe.add_ins.toString())

        if (recipe?.link?.isNotBlank() == true)
            binding.etRecipeLink.setText(recipe.link.toString())

        // The existing image is shown and its URL kept. If no new image is picked, the update
        // sends the same URL back.
        if (recipe?.image?.isNotBlank() == true) {
            Picasso.get()
                .load(recipe.image)
                .placeholder(R.drawable.no_image_placeholder)
                .fit()
                .noFade()
                .centerCrop()
                .into(binding.ivRecipeImage)
            imageURL = recipe.image.toString()
            Log.i(Utils.TAG, "ImageFile from edit is $imageURL")
        }
    }

    /**
     * Set up setOnClickListener and TextWatcher for listening to click events on different views and
     * managing values entered by user respectively.
     */
    private fun setUpListeners() {
        // Tapping either the button or the preview starts the permission check and the picker.
        binding.btnAddImage.setOnClickListener {
            uploadImage()
        }
        binding.ivRecipeImage.setOnClickListener {
            uploadImage()
        }
        binding.btnAddAMacro.setOnClickListener {
            addMacroView()
        }
        // Reveals the four default macro fields, while btnAddAMacro fills the next free slot from
        // the name and unit fields.
        binding.btnAddMacros.setOnClickListener {
            setMacrosViewVisible()
        }
        // Every delete icon clears and hides its own slot, which frees that slot for reuse by
        // addMacroView().
        binding.ivMacroOneDelete.setOnClickListener {
            deleteMacro(binding.etAddedMacroOne, it)
        }
        binding.ivMacroTwoDelete.setOnClickListener {
            deleteMacro(binding.etAddedMacroTwo, it)
        }
        binding.ivMacroThreeDelete.setOnClickListener {
            deleteMacro(binding.etAddedMacroThree, it)
        }
        binding.ivCaloriesDelete.setOnClickListener {
            deleteMacro(binding.etCalories, it)
        }
        binding.ivCarbsDelete.setOnClickListener {
            deleteMacro(binding.etCarbs, it)
        }
        binding.ivFatsDelete.setOnClickListener {
            deleteMacro(binding.etFats, it)
        }
        binding.ivProteinDelete.setOnClickListener {
            deleteMacro(binding.etProtein, it)
        }
        binding.btnAddRecipe.setOnClickListener {
            addOrEditRecipe()
        }
        // The watchers copy the macro name and unit fields into macroName and macroUnit on every
        // change, so addMacroView() reads the latest text.
        binding.etMacroName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Do nothing
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                macroName = text.toString()
            }

            override fun afterTextChanged(s: Editable?) {
                // Do nothing
            }
        })
        binding.etMacroUnit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Do nothing
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                macroUnit = text.toString()
            }

            override fun afterTextChanged(s: Editable?) {
                // Do nothing
            }
        })
    }

    /**
     * Take values from views ( i.e. Name, Directions, etc. ), Set up macro list, Validate recipe name, create
     * HashMap with keys ( i.e. name, directions, etc. ), assign recipe values
     */
    private fun addOrEditRecipe() {
        // Holds the text fields sent with the request. Macros travel separately in the map from
        // populateMacrosFieldMap.
        val map = HashMap<String, String>()
        val nameValue = binding.etRecipeName.text.toString()
        val directionValue = binding.etRecipeDirection.text.toString()
        val ingredientsValue = binding.etRecipeIngredients.text.toString()
        val addInsValue = binding.etRecipeAddIns.text.toString()
        val linkValue = binding.etRecipeLink.text.toString()

        // The recipe name is the only required field; the other text fields are sent even when
        // empty.
        if (nameValue.isNotEmpty()) {
            map["name"] = nameValue
            // Must run before populateMacrosFieldMap, which flattens whatever this call adds to
            // macros.
            setUpMacrosList()
            map["directions"] = directionValue
            map["add_ins"] = addInsValue
            map["ingredients"] = ingredientsValue
            map["link"] = linkValue

            // With no image, the "image" key is left out entirely rather than sent empty.
            if (imageURL.isNotEmpty()) {
                map["image"] = imageURL
                Log.i(mTAG, "Image url changed   : $imageURL")
            }

            if (action == "edit") {
                // In edit mode without a recipe id no request is made, but macros is still cleared
                // below.
                if (recipe?.id != null) {
                    viewModel?.updateRecipe(user, recipe?.id, map, populateMacrosFieldMap())
                    Log.i(mTAG, "Update Recipe, macros : $macros")
                }
            } else {
                viewModel?.createRecipe(user, map, populateMacrosFieldMap())
                Log.i(mTAG, "Create Recipe, macros : $macros")
            }
            // Clearing here means the next submit rebuilds the list from the current slots instead
            // of adding to old entries.
            macros.clear()
        } else {
            // An empty name marks the field with an error and shows a snackbar; nothing is sent.
            binding.etRecipeName.error = context.resources.getString(R.string.recipe_name_blank)
            Utils.showSnackbar(
                context, context.resources.getString(R.string.recipe_name_blank)
            )
        }
    }

    /**
     * This method creates HashMap from given data ( i.e. macro object ), and returns this map.
     *
     * @return
     */
    private fun populateMacrosFieldMap(): HashMap<String, String> {
        // Each macro becomes three indexed keys. For two macros the keys are macros[0][macro],
        // macros[0][qty], macros[0][unit], then the same with index 1. qty goes through
        // Double.toString, so 30 is sent as "30.0".
        val fieldMap = hashMapOf<String, String>()
        for (macroCount in 0 until macros.size) {
            fieldMap["macros[$macroCount][macro]"] = macros[macroCount].macro.toString()
            fieldMap["macros[$macroCount][qty]"] = macros[macroCount].qty.toString()
            fieldMap["macros[$macroCount][unit]"] = macros[macroCount].unit.toString()
        }
        Log.i(mTAG, "Hash map macros : $fieldMap")
        return fieldMap
    }

    /**
     * Check visibility of all the views that contains macros ( i.e. Plus icon, Calories, Fat, Carbs, Protein, etc. ),
     * fetch its data like floating text, quantity value and call
     * addMacroItemToList(labelText: String, macroQty: Editable) method.
     */
    private fun setUpMacrosList() {
        // Only visible slots count, because deleted or unused slots are GONE. Macros are appended
        // in a fixed order: the four default slots first, then the three added ones.
        if (binding.etCalories.visibility == View.VISIBLE) {
            val labelText = binding.etCalories.floatingLabelText.toString()
            addMacroItemToList(labelText, binding.etCalories.text)
        }
        if (binding.etFats.visibility == View.VISIBLE) {
            val labelText = binding.etFats.floatingLabelText.toString()
            addMacroItemToList(labelText, binding.etFats.text)
        }
        if (binding.etCarbs.visibility == View.VISIBLE) {
            val labelText = binding.etCarbs.floatingLabelText.toString()
            addMacroItemToList(labelText, binding.etCarbs.text)
        }
        if (binding.etProtein.visibility == View.VISIBLE) {
            val labelText = binding.etProtein.floatingLabelText.toString()
            addMacroItemToList(labelText, binding.etProtein.text)
        }
        if (binding.etAddedMacroOne.visibility == View.VISIBLE) {
            val labelText = binding.etAddedMacroOne.floatingLabelText.toString()
            addMacroItemToList(labelText, binding.etAddedMacroOne.text)
        }
        if (binding.etAddedMacroTwo.visibility == View.VISIBLE) {
            val labelText = binding.etAddedMacroTwo.floatingLabelText.toString()
            addMacroItemToList(labelText, binding.etAddedMacroTwo.text)
        }
        if (binding.etAddedMacroThree.visibility == View.VISIBLE) {
            val labelText = binding.etAddedMacroThree.floatingLabelText.toString()
            addMacroItemToList(labelText, binding.etAddedMacroThree.text)
        }
    }

    /**
     * Parse its data i.e. label text, macro name, macro unit, macro quantity, and add it to the macro list.
     *
     * @param labelText
     * @param macroQty
     */
    private fun addMacroItemToList(labelText: String, macroQty: Editable?) {
        val macroNameValue: String
        val macroUnitValue: String
        // An empty or non-numeric quantity becomes 0.0. For example, "12.5" gives 12.5 and "abc"
        // gives 0.0.
        val macroQtyValue: Double = if (macroQty != null && macroQty.isNotEmpty()) {
            val parsedQty = macroQty.toString().toDoubleOrNull() ?: 0.toDouble()
            Log.i(mTAG, "MacroQtyValue : $parsedQty")
            parsedQty
        } else {
            0.toDouble()
        }

        val labelTextSplit = labelText.split("(")
        Log.i(mTAG, "LabelText : $labelText")
        // A name part that ends in a space is trimmed; otherwise it is kept exactly as written.
        macroNameValue =
            if (labelTextSplit[0].endsWith(" "))
                labelTextSplit[0].trim()
            else
                labelTextSplit[0]
        Log.i(mTAG, "LabelText, macroNameValue : $macroNameValue")
        // This relies on the label format written by addMacroView. For "Protein ( g ) ", the split
        // on "(" gives "Protein " and " g ) ", so the name becomes "Protein" and the unit "g". A
        // label without "(" has no second part.
        macroUnitValue = labelTextSplit[1].replace(")", "", ignoreCase = true).trim()
        Log.i(mTAG, "LabelText, macroUnitValue : $macroUnitValue")
        val macro = Macro(macroNameValue, macroQtyValue, macroUnitValue, 0)
        // The parsed macro is appended to macros, which populateMacrosFieldMap reads by index.
        macros.add(macro)
        Log.i(mTAG, "Macros : $macros")
    }

    /**
     * Set text format and visibility of macros item ( i.e. textFormat, visibility= GONE ).
     *
     * @param editText
     * @param deleteButton
     */
    private fun deleteMacro(editText: MaterialEditText, deleteButton: View) {
        // Clearing the label, hint and helper text resets the slot. Hiding it excludes it from
        // setUpMacrosList and makes it a free slot for addMacroView().
        editText.setText("")
        editText.helperText = ""
        editText.floatingLabelText = ""
        editText.hint = ""
        editText.visibility = View.GONE
        deleteButton.visibility = View.GONE
    }

    /**
     * This method accepts four variables and shows the macro views by setting data like macro name, macro unit and
     * quantity.
     *
     * @param macroNameValue
     * @param macroUnitValue
     * @param resourceEditText
     * @param resourceIVDelete
     */
    private fun addMacroView(
        macroNameValue: String, macroUnitValue: String,
        resourceEditText: MaterialEditText, resourceIVDelete: ImageView
    ) {
        // The label carries both the name and the unit in the form "Fiber ( g ) ", which
        // addMacroItemToList splits on "(" to rebuild the macro. A name that itself contains "("
        // would split in the wrong place.
        resourceEditText.floatingLabelText = "$macroNameValue ( $macroUnitValue ) "
        resourceEditText.hint = macroNameValue
        // A new slot starts with quantity "0" and is shown together with its delete icon.
        resourceEditText.setText("0")
        resourceEditText.visibility = View.VISIBLE
        resourceIVDelete.visibility = View.VISIBLE
    }

    /**
     * Show the macros group with the default macro fields ( i.e. Calories, Fats, Carbs, Protein ) and their
     * delete buttons.
     */
    private fun setMacrosViewVisible() {
        // Only the four default slots are made visible; the three added slots stay as they are.
        binding.btnAddMacros.visibility = View.GONE
        binding.groupMacros.visibility = View.VISIBLE
        binding.tvTotalMacrosLabel.visibility = View.VISIBLE
        binding.etCalories.visibility = View.VISIBLE
        binding.etFats.visibility = View.VISIBLE
        binding.etCarbs.visibility = View.VISIBLE
        binding.etProtein.visibility = View.VISIBLE
        binding.ivCaloriesDelete.visibility = View.VISIBLE
        binding.ivFatsDelete.visibility = View.VISIBLE
        binding.ivCarbsDelete.visibility = View.VISIBLE
        binding.ivProteinDelete.visibility = View.VISIBLE
    }

    /**
     * Checks visibility of the item via its visibility state ( i.e. GONE or VISIBLE ) , and call
     * "addMacroView(macroNameValue: String, macroUnitValue: String,resourceEditText: MaterialEditText,
     * resourceIVDelete: ImageView)" to get proceed with views.
     */
    private fun addMacroView() {
        // Fills the first hidden slot, trying the three added slots first and then any of the
        // default four that were deleted. When all seven are visible, it shows the max_of_7
        // snackbar. The name and unit fields are not cleared after a macro is added.
        if (validFields()) {
            if (binding.etAddedMacroOne.visibility == View.GONE) {
                addMacroView(
                    macroName, macroUnit,
                    binding.etAddedMacroOne, binding.ivMacroOneDelete
                )
            } else if (binding.etAddedMacroTwo.visibility == View.GONE) {
                addMacroView(
                    macroName, macroUnit,
                    binding.etAddedMacroTwo, binding.ivMacroTwoDelete
                )
            } else if (binding.etAddedMacroThree.visibility == View.GONE) {
                addMacroView(
                    macroName, macroUnit,
                    binding.etAddedMacroThree, binding.ivMacroThreeDelete
                )
            } else if (binding.etCalories.visibility == View.GONE) {
                addMacroView(
                    macroName, macroUnit, binding.etCalories, binding.ivCaloriesDelete
                )
            } else if (binding.etFats.visibility == View.GONE) {
                addMacroView(
                    macroName, macroUnit, binding.etFats, binding.ivFatsDelete
                )
            } else if (binding.etCarbs.visibility == View.GONE) {
                addMacroView(
                    macroName, macroUnit, binding.etCarbs, binding.ivCarbsDelete
                )
            } else if (binding.etProtein.visibility == View.GONE) {
                addMacroView(
                    macroName, macroUnit, binding.etProtein, binding.ivProteinDelete
                )
            } else {
                Utils.showSnackbar(
                    context,
                    context.resources.getString(R.string.max_of_7)
                )
            }
        }
    }

    /**
     * Validates the macro fields, source ( i.e. macro name, macro unit ).
     *
     * @return
     */
    private fun validFields(): Boolean {
        // The name is checked before the unit, so only the first empty field gets an error at a
        // time.
        val macroNameValue = binding.etMacroName.text
        if (macroNameValue.isEmpty()) {
            binding.etMacroName.error = "Empty macro name"
            return false
        }
        val macroUnitValue = binding.etMacroUnit.text
        if (macroUnitValue.isEmpty()) {
            binding.etMacroUnit.error = "Empty macro unit"
            return false
        }
        return true
    }

    /**
     * Check the media permissions for the build version, then prompt a dialog to chose an option from camera
     * and gallery or request the permissions.
     */
    private fun uploadImage() {
        // On Android 13 and above, the media image and video permissions replace the storage
        // permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permission = newPermissions
        }
        // If the permissions are already held, the picker dialog opens at once; otherwise the
        // request result arrives in onRequestPermissionsResult.
        if (Utils.hasPermission(context, *permission)) {
            showSelectPicDialog()
        } else {
            ActivityCompat.requestPermissions(context, permission, Constants.REQUEST_CODE_EXTERNAL_STORAGE)
        }
    }

    /**
     * Prompt a dialog with options 'Camera' and 'Gallery' and dismiss if any option is selected ( i.e. Camera,
     * Gallery ).
     */
    private fun showSelectPicDialog() {
        // The choice is decided by comparing the chosen option's text with "Camera"; any other
        // choice opens the gallery.
        val options = arrayOf<CharSequence>("Camera", "Gallery")

        val builder: AlertDialog.Builder = AlertDialog.Builder(context)
        builder.setTitle(resources.getString(R.string.select_from))

        builder.setItems(options) { dialog: DialogInterface, item: Int ->
            if (options[item] == "Camera") {
                // The camera permission is checked separately from the media permissions. If it is
                // denied, the request is made, and the camera opens from
                // onRequestPermissionsResult once it is granted.
                if (ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.CAMERA
                    ) == PackageManager.PERMISSION_DENIED
                ) {
                    ActivityCompat.requestPermissions(
                        context,
                        arrayOf(Manifest.permission.CAMERA),
                        Constants.REQUEST_CODE_CAMERA_PERMISSION
                    )
                } else {
                    selectFrom = "Camera"
                    // The type numbers are passed to EasyImage and come back as the type argument
                    // of the callbacks, which do not branch on them here.
                    EasyImage.openCamera(context, 7459)
                }
            } else {
                selectFrom = "Image"
                EasyImage.openGallery(context, 7458)
            }
        }
        val alert: AlertDialog = builder.create()
        alert.show()
    }

    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // EasyImage reads the camera or gallery result and reports it through the callback object
        // below.
        super.onActivityResult(requestCode, resultCode, data)
        EasyImage.handleActivityResult(requestCode, resultCode, data, context, object : DefaultCallback() {
            override fun onImagePickerError(e: Exception, source: EasyImage.ImageSource, type: Int) {
                Utils.showSnackbar(
                    this@AddEditRecipeActivity.context,
                    getString(R.string.error_picking_image)
                )
                Log.e(Utils.TAG, "Error is :$e")
                // Any progress dialog that is showing is hidden after a picking error.
                hideProgressDialog()
            }

            override fun onImagePicked(imageFile: File, source: EasyImage.ImageSource, type: Int) {
                // The preview is shown from the local file at once. The remote URL arrives later
                // through the imageUrl observer, so a submit made before the upload finishes sends
                // the previous URL or none.
                recipeImage = imageFile
                Picasso.get()
                    .load(imageFile)
                    .placeholder(R.drawable.no_image_placeholder)
                    .fit()
                    .centerCrop()
                    .into(binding.ivRecipeImage)
                // Starts the upload, whose result URL is delivered through viewModel.imageUrl.
                viewModel!!.uploadImage(imageFile, context)
                Log.d(Utils.TAG, "Recipe uploadImage : ${imageFile.name}")
            }

            override fun onCanceled(source: EasyImage.ImageSource, type: Int) {
                // Remove the taken photo if the camera capture was canceled
                super.onCanceled(source, type)
                if (source == EasyImage.ImageSource.CAMERA) {
                    // Only camera cancels leave a file behind; EasyImage returns that photo so it
                    // can be deleted.
                    val photoFile = EasyImage.lastlyTakenButCanceledPhoto(this@AddEditRecipeActivity.context)
                    photoFile?.delete()
                }
            }
        })
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results are matched to the request codes used in uploadImage and showSelectPicDialog.
        when (requestCode) {
            Constants.REQUEST_CODE_EXTERNAL_STORAGE -> {
                // Each permission result is checked separately; the picker opens once, for the
                // first one granted.
                for (i in permissions.indices) {
                    val permission = permissions[i]
                    val grantResult = grantResults[i]
                    // Each denied permission shows its own snackbar, so two denied media
                    // permissions show two. The message depends on whether the system would still
                    // show a rationale.
                    if (grantResult == PackageManager.PERMISSION_DENIED) {
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(context, permission)) {
                            Utils.showSnackbar(
                                context,
                                getString(R.string.permission_not_granted)
                            )
                        } else {
                            Utils.showSnackbar(
                                context,
                                getString(R.string.storage_permission_required)
                            )
                        }
                    } else if (grantResult == PackageManager.PERMISSION_GRANTED && grantResults.indexOf(grantResult) == i) {
                        showSelectPicDialog()
                    }
                }
            }

            Constants.REQUEST_CODE_CAMERA_PERMISSION -> {
                // The camera opens only once permission is granted (a cancelled request has no
                // results), with the same type 7459 as the dialog path.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    selectFrom = "Camera"
                    EasyImage.openCamera(context, 7459)
                }
            }
        }
    }
}
