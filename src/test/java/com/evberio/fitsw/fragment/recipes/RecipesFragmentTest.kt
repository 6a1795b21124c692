/*
 * Drives the recipe library screens under Robolectric against the stub backend. Recipes are seeded
 * into the backend's per-account list, the library holder is opened in the home activity, and the
 * assertions read the rows the list actually laid out. openLibrary waits until the first tab has
 * finished loading, and tab fetches whichever tab fragment fills the container at that moment.
 * rows forces a layout pass so that the bound row names can be read. The tests cover listing with
 * macro values, the name filter, a client's empty state, the catalog's delayed search and opening
 * a recipe, and deleting after a confirmation dialog.
 */
package com.evberio.fitsw.fragment.recipes

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.evberio.fitsw.R
import com.evberio.fitsw.TestBackend
import com.evberio.fitsw.TestBackend.awaitMain
import com.evberio.fitsw.activity.base.HomeScreenActivity
import com.evberio.fitsw.activity.recipes.DetailNewRecipeActivity
import com.evberio.fitsw.signedInHome
import com.evberio.fitsw.utils.PrefManager
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import stubserver.StubBackend
import java.util.concurrent.TimeUnit

/** A recipe as the backend keeps it. */
fun storedRecipe(id: String, name: String, vararg macros: Triple<String, Double, String>, link: String? = null) = mutableMapOf<String, Any?>(
    "id" to id, "name" to name, "ingredients" to "1 cup oats\n@Topping\nhoney", "directions" to "Mix", "link" to link,
    "youtube_id" to link?.substringAfter("v=", "")?.ifEmpty { null },
    "macros" to macros.map { mutableMapOf("macro" to it.first, "qty" to it.second, "unit" to it.third) }.toMutableList())

/** The recipe library opened the way the drawer opens it, on its first tab. */
fun openLibrary(account: StubBackend.Account, home: HomeScreenActivity): RecipesFragmentHolder {
    val holder = RecipesFragmentHolder.newInstance(PrefManager.getInstance(home).user)
    home.replaceFragment(holder, home.getString(R.string.recipe_library))
    // Returns only once the first tab is resumed and its view model reports no load in progress,
    // so callers can read its rows straight away.
    awaitMain { tab(holder)?.isResumed == true && tab(holder)?.viewModel?.isLoading == false }
    return holder
}

/**
 * Null while no fragment sits in the container; a fragment of another type there makes the cast
 * throw.
 */
fun tab(holder: RecipesFragmentHolder) = holder.childFragmentManager.findFragmentById(R.id.recipesContainer) as RecipesFragment?

fun rows(fragment: RecipesFragment): List<String> {
    val recycler: RecyclerView = fragment.binding.recycler
    // Robolectric runs no layout pass by itself, so without this measure and layout the recycler
    // has no children; only rows that fit in the 1000 by 4000 pixel box get bound and listed.
    recycler.measure(0, 0); recycler.layout(0, 0, 1000, 4000)
    return (0 until recycler.childCount).map { recycler.getChildAt(it).findViewById<TextView>(R.id.tvRecipeName).text.toString() }
}

@RunWith(RobolectricTestRunner::class)
class RecipesFragmentTest {

    @Test
    fun myRecipesListsTheStoredRecipesWithMacrosAndFiltersByName() {
        val account = TestBackend.newAccount("trainer")
        TestBackend.backend.recipes.mine(account).addAll(listOf(
            storedRecipe("1", "Oat bars", Triple("Protein", 12.5, "g"), Triple("Calories", 210.0, "kcal")),
            storedRecipe("2", "Green smoothie")))
        val list = tab(openLibrary(account, TestBackend.openHome(account)))!!

        assertEquals(listOf("Oat bars", "Green smoothie"), rows(list))
        val first = list.binding.recycler.getChildAt(0)
        assertEquals("12.5 g", first.findViewById<TextView>(R.id.tvValue1).text.toString())
        // The 210.0 calories show as "210 kcal" with no decimal, while 12.5 keeps its fraction;
        // the third value is hidden because this recipe has only two macros.
        assertEquals("210 kcal", first.findViewById<TextView>(R.id.tvValue2).text.toString())
        assertEquals(View.GONE, first.findViewById<TextView>(R.id.tvValue3).visibility)
        assertEquals(View.VISIBLE, list.binding.fab.visibility)
        assertEquals(list.getString(R.string.add_recipe), (list.binding.fab as TextView).text.toString())
        // Upper-case "SMOO" still matches "Green smoothie" and drops "Oat bars", so the filter
        // ignores case.
        list.binding.searchRecipe.setText("SMOO")
        assertEquals(listOf("Green smoothie"), rows(list))
    }

    @Test
    fun aClientWithoutRecipesSeesTheMessageAndNoAddButton() {
        val (account, home) = signedInHome("client")
        val list = tab(openLibrary(account, home))!!

        assertEquals(View.VISIBLE, list.binding.tvAlternateMessage.visibility)
        assertEquals(home.getString(R.string.nothing_to_show), list.binding.tvAlternateMessage.text.toString())
        assertEquals(View.GONE, list.binding.fab.visibility)
    }

    @Test
    fun theCatalogSearchesAfterThePauseAndOpensARecipe() {
        val (account, home) = signedInHome("trainer")
        val holder = openLibrary(account, home)
        holder.requireView().findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.select()
        awaitMain { tab(holder)?.isResumed == true && tab(holder) != null && tab(holder)!!.binding.searchItems.visibility == View.VISIBLE }
        val catalog = tab(holder)!!

        catalog.binding.searchRecipe.setText("o")
        catalog.binding.searchRecipe.setText("oat")
        // Running only the tasks already due leaves the adapter unset, which shows that neither
        // keystroke has searched yet; advancing the clock by one second then lets the pending
        // search for "oat" run.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertNull(catalog.binding.recycler.adapter)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        awaitMain { catalog.binding.recycler.adapter?.itemCount == 2 }
        assertEquals(listOf("Overnight oats", "Oat pancakes"), rows(catalog))
        assertEquals(View.GONE, catalog.binding.searchItems.visibility)

        catalog.binding.recycler.getChildAt(1).performClick()
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(DetailNewRecipeActivity::class.java.name, intent.component!!.className)
        val detail = Robolectric.buildActivity(DetailNewRecipeActivity::class.java, intent).setup().get()
        awaitMain { detail.findViewById<TextView>(R.id.tvRecipeName).text.isNotEmpty() }
        assertEquals("Oat pancakes", detail.findViewById<TextView>(R.id.tvRecipeName).text.toString())
        assertEquals(true, detail.findViewById<TextView>(R.id.tvRecipeText).text.contains("2 eggs"))

        // A search typed just before leaving the catalog goes with its view.
        catalog.binding.searchRecipe.setText("lentil")
        // Switches tabs before the search delay has run, then lets a second pass so the delayed
        // search would fire; the test ends when a new tab fragment has replaced the catalog.
        holder.requireView().findViewById<TabLayout>(R.id.tabs).getTabAt(0)!!.select()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        awaitMain { tab(holder)?.isResumed == true && tab(holder) !== catalog }
    }

    @Test
    fun aTrainerDeletesARecipeAfterConfirming() {
        val account = TestBackend.newAccount("trainer")
        TestBackend.backend.recipes.mine(account).addAll(listOf(storedRecipe("1", "Oat bars"), storedRecipe("2", "Green smoothie")))
        val list = tab(openLibrary(account, TestBackend.openHome(account)))!!

        // Called only for its layout side effect, so that the first row exists before
        // getChildAt(0).
        rows(list)
        // The negative button cancels and leaves both stored recipes; the positive one then
        // deletes "Oat bars", leaving only id "2" in the backend and one row on screen.
        list.binding.recycler.getChildAt(0).findViewById<View>(R.id.ivDelete).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertEquals(2, TestBackend.backend.recipes.mine(account).size)
        list.binding.recycler.getChildAt(0).findViewById<View>(R.id.ivDelete).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        awaitMain { list.binding.recycler.adapter?.itemCount == 1 }
        assertEquals(listOf("Green smoothie"), rows(list))
        assertEquals(listOf("2"), TestBackend.backend.recipes.mine(account).map { it["id"] })
    }
}
