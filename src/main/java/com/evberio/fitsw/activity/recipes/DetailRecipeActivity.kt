/*
 * Shows one recipe taken from the launching Intent: its image, name, up to seven macro rows,
 * bulleted ingredients, add-ins and directions, and an Edit action for users who are not clients.
 * The link button and the image tap both either open the recipe link in a browser or, when a
 * YouTube id exists, swap the image for an embedded player and swap back on the next tap. The
 * image's visibility is the toggle state for that swap. The player API key comes from the cached
 * key field, from preferences, or from a LoginViewModel request. The inline listener and
 * KeyFallbackInitListener both set mYoutubePlayer and isVideoFullscreen, which onBackPressed
 * reads.
 */
package com.evberio.fitsw.activity.recipes

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BulletSpan
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerSupportFragmentX
import com.evberio.fitsw.R
import com.evberio.fitsw.activity.base.BaseActivity
import com.evberio.fitsw.databinding.ActivityRecipeDetailBinding
import com.evberio.fitsw.model.User
import com.evberio.fitsw.model.revamped.recipes.Recipe
import com.evberio.fitsw.utils.GlideApp
import com.evberio.fitsw.utils.PrefManager
import com.evberio.fitsw.utils.Utils
import com.evberio.fitsw.viewmodel.validations.LoginViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.DecimalFormat

class DetailRecipeActivity : BaseActivity() {

    /**
     * The activity itself, captured at construction and passed wherever Utils, PrefManager or an
     * Intent needs a Context.
     */
    private val context: Context = this

    /**
     * Public because KeyFallbackInitListener reads it to load the video; binding, mYoutubePlayer
     * and isVideoFullscreen are shared with that listener for the same reason.
     */
    var recipe: Recipe? = null
    private var user: User? = null

    lateinit var binding: ActivityRecipeDetailBinding

    private var tvEdit: TextView? = null
    /**
     * API key cached by the button path once read from preferences; the image-tap path prefers it
     * over a fresh preference read.
     */
    private var key: String? = null
    var mYoutubePlayer: YouTubePlayer? = null
    var isVideoFullscreen = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRecipeDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initToolbar(getString(R.string.recipe_details), null)
        initBackButton()
        // Must run before initViews, since setEditTextVisibility acts on the tvEdit view fetched
        // here.
        initToolBarMenu()
        getDataFromPreviousActivity()
        if (recipe == null) {
            Utils.showSnackbarShort(context, getString(R.string.something_went_wrong))
            finish()
        }
        initViews()
    }

    /**
     * Both extras are Parcelables keyed "user" and "recipe"; either is null when the caller omits
     * it.
     */
    private fun getDataFromPreviousActivity() {
        user = intent.getParcelableExtra("user")
        recipe = intent.getParcelableExtra("recipe")
    }

    private fun initToolBarMenu() {
        setTopRight(BaseActivity.TopRightType.TEXT)
        tvEdit = getTvTopRightMessage()
        tvEdit?.text = resources.getString(R.string.edit)
    }

    private fun initViews() {
        GlideApp
            .with(this)
            .load(recipe?.image)
            .error(R.drawable.no_image_placeholder)
            .into(binding.ivRecipeImage)

        setupVideoOrLink()
        setEditTextVisibility()

        // Seven fixed label/value pairs; macros beyond the seventh are never shown.
        val tvLabels = listOf(binding.tvLabel1, binding.tvLabel2, binding.tvLabel3, binding.tvLabel4,
            binding.tvLabel5, binding.tvLabel6, binding.tvLabel7)
        val tvValues = listOf(binding.tvValue1, binding.tvValue2, binding.tvValue3, binding.tvValue4,
            binding.tvValue5, binding.tvValue6, binding.tvValue7)

        val macros = recipe?.macros
        if (macros != null) {
            // Rows are filled in list order and unused rows are hidden, e.g. three macros fill
            // rows 0–2 and set rows 3–6 to GONE.
            val iterator = macros.listIterator()
            // At most two decimals with no trailing zeros: 3.456 becomes "3.46", 12.50 becomes
            // "12.5" and 10.0 becomes "10".
            val formatter = DecimalFormat("0.##")
            (0..6).forEach { i ->
                if (iterator.hasNext()) {
                    tvLabels[i].visibility = View.VISIBLE
                    tvValues[i].visibility = View.VISIBLE
                    val macro = iterator.next()
                    tvLabels[i].text = macro.macro

                    // If formatting throws, the shown amount falls back to 0; otherwise, for
                    // example, 12.5 with unit "g" displays as "12.5 g".
                    val qty: Any = try {
                        formatter.format(macro.qty)
                    } catch (e: Exception) { 0 }
                    tvValues[i].text = "${qty} ${macro.unit}"
                }
                else {
                    tvLabels[i].visibility = View.GONE
                    tvValues[i].visibility = View.GONE
                }
            }
        }

        // Null or blank text hides both the label and its body; the non-null assertions in each
        // else branch rely on this check.
        if (recipe?.ingredients.isNullOrBlank()) {
            binding.tvIngredientsLabel.visibility = View.GONE
            binding.tvIngredients.visibility = View.GONE
        }
        else {
            binding.tvIngredientsLabel.visibility = View.VISIBLE
            binding.tvIngredients.visibility = View.VISIBLE
            binding.tvIngredients.text = addBulletToList(recipe!!.ingredients!!)
        }
        if (recipe?.add_ins.isNullOrBlank()) {
            binding.tvAddInsLabel.visibility = View.GONE
            binding.tvAddIns.visibility = View.GONE
        }
        else {
            binding.tvAddInsLabel.visibility = View.VISIBLE
            binding.tvAddIns.visibility = View.VISIBLE
            binding.tvAddIns.text = addBulletToList(recipe!!.add_ins!!)
        }
        if (recipe?.directions.isNullOrBlank()) {
            binding.tvInstructionsLabel.visibility = View.GONE
            binding.tvInstructions.visibility = View.GONE
        }
        else {
            binding.tvInstructionsLabel.visibility = View.VISIBLE
            binding.tvInstructions.visibility = View.VISIBLE
            binding.tvInstructions.text = addBulletToList(recipe!!.directions!!)
        }
    }

    private fun setEditTextVisibility(){
        // A missing user or missing client flag counts as not a client, so the Edit action stays
        // visible.
        val isUserAClient = user?.dataNoArray?.isUserAClient ?: false
        if (isUserAClient) {
            tvEdit?.visibility = View.GONE
        }
        else {
            tvEdit?.visibility = View.VISIBLE
            tvEdit?.setOnClickListener { openEditRecipeActivity() }
        }
    }

    /**
     * Hands over the recipe, the user and action "edit", then finishes so this screen is not left
     * under the editor.
     */
    private fun openEditRecipeActivity() {
        val i = Intent(context, AddEditRecipeActivity::class.java)
        i.putExtra("recipe", recipe)
        i.putExtra("user", user)
        i.putExtra("action", "edit")
        startActivity(i)
        finish()
    }

    private fun addBulletToList(text: String): SpannableStringBuilder {
        val gapPx = dp(10).toInt()
        val lines = text.split("\n")

        val sb = SpannableStringBuilder()

        lines.forEachIndexed { i, line ->
            if (line.isNotEmpty() && line[0] != '@') {
                val s = SpannableString(line)
                s.setSpan(BulletSpan(gapPx), 0, line.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                sb.append(s)
            }
            else if (line.isNotEmpty() && line[0] == '@') {
                sb.append(line)
            }

            // A newline goes between lines but not after the last, so the output keeps the input's
            // line count.
            if (i + 1 < lines.size)
                sb.append("\n")
        }

        return sb
    }

    private fun dp(dp: Int): Float {
        // Converts dp to pixels by screen density, e.g. 10dp at density 3.0 gives 30px.
        return dp * resources.displayMetrics.density
    }

    private fun setupVideoOrLink() {
        binding.tvRecipeName.text = recipe?.name
        // Without a YouTube id the button opens the link. Otherwise a visible image means "start
        // the player" and a hidden image means "restore the image".
        binding.btnLink.setOnClickListener {
            if (recipe?.youtube_id.isNullOrBlank()) {
                goToLink()
            }
            else {
                if (binding.ivRecipeImage.visibility == View.VISIBLE) {
                    val key = PrefManager.getInstance(context).secretKey
                    // A stored key overwrites the cached one only when present; a null read keeps
                    // whatever was cached before.
                    if (key != null)
                        this.key = key

                    // Each start builds a new player fragment that replaces whatever youtubeStub
                    // currently holds.
                    val yt = YouTubePlayerSupportFragmentX.newInstance()
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.youtubeStub, yt)
                        .commit()

                    // if key has not been fetched, do a keyFallbackRoutine
                    if (!this.key.isNullOrEmpty()) {
                        // On success the stub replaces the image, the player is stored for
                        // onBackPressed, the video loads, and fullscreen changes are tracked.
                        yt.initialize(this.key, object: YouTubePlayer.OnInitializedListener {
                            override fun onInitializationSuccess(
                                provider: YouTubePlayer.Provider?,
                                youTubePlayer: YouTubePlayer,
                                b: Boolean
                            ) {
                                binding.youtubeStub.visibility = View.VISIBLE
                                binding.ivRecipeImage.visibility = View.GONE

                                mYoutubePlayer = youTubePlayer
                                youTubePlayer.loadVideo(recipe!!.youtube_id)
                                youTubePlayer.setFullscreenControlFlags(0)
                                youTubePlayer.setOnFullscreenListener {
                                        fs -> isVideoFullscreen = fs
                                    // Leaving fullscreen returns orientation control to the
                                    // system.
                                    if (!fs) requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                                }
                            }

                            override fun onInitializationFailure(
                                provider: YouTubePlayer.Provider?,
                                youTubeInitializationResult: YouTubeInitializationResult?
                            ) {
                                // On failure the image is restored and the recipe link is opened
                                // instead.
                                binding.youtubeStub.visibility = View.GONE
                                binding.ivRecipeImage.visibility = View.VISIBLE
                                goToLink()
                            }
                        })
                    }
                    else
                        keyFallbackRoutine(yt)
                }
                else {
                    // The second tap hides the player and shows the image again; the fragment
                    // stays in the container until the next start replaces it.
                    binding.ivRecipeImage.visibility = View.VISIBLE
                    binding.youtubeStub.visibility = View.GONE
                }
            }
        }
        // With no link the button is hidden, so a video can then be started only by tapping the
        // image.
        if (recipe?.link.isNullOrBlank()) {
            binding.btnLink.visibility = View.GONE
        }

        // Same toggle as the button, but it never requests a key through the view model and always
        // reports to KeyFallbackInitListener.
        binding.ivRecipeImage.setOnClickListener {
            if (recipe?.youtube_id.isNullOrBlank()) {
                goToLink()
            }
            else {
                if (binding.ivRecipeImage.visibility == View.VISIBLE) {
                    // The key read by the button, else the stored one.
                    val yt = YouTubePlayerSupportFragmentX.newInstance()
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.youtubeStub, yt)
                        .commit()

                    // initialize with the key stored so far
                    yt.initialize(key ?: PrefManager.getInstance(context).secretKey, KeyFallbackInitListener(this@DetailRecipeActivity))
                }
                else {
                    binding.ivRecipeImage.visibility = View.VISIBLE
                    binding.youtubeStub.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Asks LoginViewModel for the key only when a user with an email exists, subscribing on the io
     * scheduler and observing on the main thread. The observer receives the fragment and this
     * activity. A null user does nothing; a null email shows an error snackbar.
     */
    private fun keyFallbackRoutine(yt: YouTubePlayerSupportFragmentX) {
        // ViewModelProvider scoped to this activity returns the same LoginViewModel instance on
        // every call.
        val loginViewModel = ViewModelProvider(this)[LoginViewModel::class.java]

        if (user != null) {
            val email = user!!.dataNoArray?.email
            if (email != null) {
                loginViewModel
                    .getSecretKey(user!!)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(KeyFallbackObserver(yt, this))
            }
            else
                Utils.showSnackbar(this.context, getString(R.string.something_went_wrong))
        }
    }

    internal fun goToLink() {
        if (recipe != null && recipe!!.link != null) {
            if (recipe!!.link!!.isBlank()) {
                Utils.showSnackbarShort(context, getString(R.string.missing_or_invalid_link))
                return
            }

            var link = recipe!!.link!!
            if (!link.startsWith("http://") && !link.startsWith("https://"))
                link = "https://$link"
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            // Starts the browser in its own task.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // startActivity throws when no installed app handles the Intent; that case is logged
            // and reported with a snackbar instead of crashing.
            try {
                startActivity(intent)
            } catch (e: java.lang.Exception) {
                Log.e(Utils.TAG(context), "Exception when opening link: $e")
                Utils.showSnackbarShort(context, getString(R.string.error_opening_link))
            }
        }
    }


    override fun onBackPressed() {
        // if we are in fullscreen mode we should exit and go back to normal mode, not exit the app
        if (mYoutubePlayer != null && isVideoFullscreen)
            mYoutubePlayer!!.setFullscreen(false)
        else
            super.onBackPressed()
    }
}
