/*
 * Checks the recipe detail screen opened from the library list. It covers the name, up to three
 * macro label and value pairs, the ingredients with bullet spans, and what the link button does
 * for each kind of link. A YouTube link plays in an embedded player fragment with the key the
 * screen gets after the saved key was cleared, and a second tap shows the image again. A link
 * without a scheme is opened as a browser ACTION_VIEW.
 */
package com.evberio.fitsw.activity.recipes

import android.content.Intent
import android.text.Spanned
import android.text.style.BulletSpan
import android.view.View
import com.evberio.fitsw.R
import com.evberio.fitsw.TestBackend
import com.evberio.fitsw.TestBackend.awaitMain
import com.evberio.fitsw.fragment.recipes.openLibrary
import com.evberio.fitsw.fragment.recipes.rows
import com.evberio.fitsw.fragment.recipes.storedRecipe
import com.evberio.fitsw.fragment.recipes.tab
import com.evberio.fitsw.utils.PrefManager
import com.google.android.youtube.player.YouTubePlayerSupportFragmentX
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DetailRecipeActivityTest {

    @Test
    fun theDetailShowsTheRecipePlaysItsVideoWithTheFetchedKeyAndOpensPlainLinks() {
        val account = TestBackend.newAccount("trainer")
        TestBackend.backend.recipes.mine(account).addAll(listOf(
            storedRecipe("1", "Oat bars", Triple("Protein", 12.5, "g"), Triple("Calories", 210.0, "kcal"), link = "https://www.youtube.com/watch?v=oatVid42"),
            storedRecipe("2", "Green smoothie", link = "smoothies.example/green")))
        val home = TestBackend.openHome(account)
        val library = tab(openLibrary(account, home))!!
        // Each call reads the rows again, taps the given row, and builds the detail activity from
        // the Intent that the home activity started.
        fun open(row: Int): DetailRecipeActivity {
            rows(library)
            library.binding.recycler.getChildAt(row).findViewById<View>(R.id.cardContentCL).performClick()
            return Robolectric.buildActivity(DetailRecipeActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        }

        val detail = open(0)
        val b = detail.binding
        assertEquals("Oat bars", b.tvRecipeName.text.toString())
        // Macros show in stored order. 12.5 keeps its decimal, 210.0 shows as 210, and the unit
        // follows after a space.
        assertEquals(listOf("Protein", "12.5 g", "Calories", "210 kcal"), listOf(b.tvLabel1, b.tvValue1, b.tvLabel2, b.tvValue2).map { it.text.toString() })
        // With only two macros, the third label is hidden.
        assertEquals(View.GONE, b.tvLabel3.visibility)
        val ingredients = b.tvIngredients.text as Spanned
        assertEquals("1 cup oats\n@Topping\nhoney", ingredients.toString())
        // "1 cup oats\n" takes offsets 0 to 10 and "@Topping\n" takes 11 to 19, so "honey" starts
        // at 20. The @Topping line, which starts at 11, gets no bullet.
        assertEquals(listOf(0, 20), ingredients.getSpans(0, ingredients.length, BulletSpan::class.java).map { ingredients.getSpanStart(it) })
        assertEquals(View.GONE, b.tvAddInsLabel.visibility)

        val key = PrefManager.getInstance(detail).secretKey
        // Clearing the saved key makes the screen get a key before playing. The player must still
        // end up with the same value that was saved before.
        PrefManager.getInstance(detail).secretKey = null
        b.btnLink.performClick()
        awaitMain { b.youtubeStub.visibility == View.VISIBLE }
        val player = detail.supportFragmentManager.findFragmentById(R.id.youtubeStub) as YouTubePlayerSupportFragmentX
        // The video id is taken from the link's v parameter, so watch?v=oatVid42 gives oatVid42.
        assertEquals(listOf("oatVid42", key), listOf(player.videoId, player.key))
        assertTrue(player.isPlaying)
        assertEquals(View.GONE, b.ivRecipeImage.visibility)
        // While the video is showing, the image is hidden; a second tap on the link button brings
        // the image back.
        b.btnLink.performClick()
        assertEquals(View.VISIBLE, b.ivRecipeImage.visibility)

        val plain = open(1)
        plain.binding.btnLink.performClick()
        val browser = shadowOf(plain).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("https://smoothies.example/green", browser.dataString)
    }
}
