/*
 * Loads a catalog recipe through RecipesViewModel and shows it as a name plus one combined text.
 * The view model's loadingData drives the progress indicator. The recipe LiveData, observed with
 * this activity as its lifecycle owner, fills both text views whenever it emits.
 */
package com.evberio.fitsw.activity.recipes

import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.evberio.fitsw.R
import com.evberio.fitsw.activity.base.BaseActivity
import com.evberio.fitsw.model.User
import com.evberio.fitsw.viewmodel.app.RecipesViewModel

/** A catalog recipe (extra "recipe_id"), as the catalog gives it: name, description, ingredients, directions. */
class DetailNewRecipeActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recipe_new_detail)
        initToolbar(getString(R.string.recipe_details), null)
        initBackButton()
        // user may be null; a missing recipe_id is sent as an empty string.
        val user: User? = intent.getParcelableExtra("user")
        val viewModel = ViewModelProvider(this)[RecipesViewModel::class.java]
        viewModel.loadingData.observe(this) { handleProgress(it) }
        viewModel.getCatalogRecipe(user, intent.getStringExtra("recipe_id") ?: "").observe(this) { recipe ->
            findViewById<TextView>(R.id.tvRecipeName).text = recipe.name
            // Null parts are dropped and the rest are joined by blank lines; each list gets its
            // heading on the first line. Example: description "Tasty", ingredients ["egg", "milk"]
            // and null directions give "Tasty", a blank line, the ingredients heading, "egg",
            // "milk".
            findViewById<TextView>(R.id.tvRecipeText).text = listOfNotNull(
                recipe.description,
                recipe.ingredients?.joinToString("\n", "${getString(R.string.ingredients)}\n"),
                recipe.directions?.joinToString("\n", "${getString(R.string.directions)}\n")
            ).joinToString("\n\n")
        }
    }
}
