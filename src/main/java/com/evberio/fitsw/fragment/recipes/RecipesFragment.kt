/*
 * Shows a recipe list in one of two modes, chosen by the "recipe_type" argument. In the user's own
 * recipes mode, the list is loaded from the view model on every start and filtered locally as text
 * is typed. In catalog mode, a remote search runs once typing has paused for a second. Both modes
 * share one RecyclerView, which gets a RecipesAdapter or a FatsecretAdapter the first time it is
 * filled and afterwards only receives new lists. The user passed in the arguments is replaced by
 * the one saved in PrefManager when one exists, and the trainer flag decides whether the add
 * button shows and is passed to both adapters.
 */
package com.evberio.fitsw.fragment.recipes

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.evberio.fitsw.R
import com.evberio.fitsw.activity.recipes.AddEditRecipeActivity
import com.evberio.fitsw.activity.recipes.DetailNewRecipeActivity
import com.evberio.fitsw.activity.recipes.DetailRecipeActivity
import com.evberio.fitsw.adapter.FatsecretAdapter
import com.evberio.fitsw.adapter.RecipesAdapter
import com.evberio.fitsw.databinding.FragmentRecipesBinding
import com.evberio.fitsw.fragment.base.BaseFragment
import com.evberio.fitsw.model.User
import com.evberio.fitsw.model.revamped.recipes.NewRecipeItem
import com.evberio.fitsw.model.revamped.recipes.Recipe
import com.evberio.fitsw.utils.Constants
import com.evberio.fitsw.utils.GlideApp
import com.evberio.fitsw.utils.PrefManager
import com.evberio.fitsw.viewmodel.app.RecipesViewModel

import kotlin.jvm.JvmStatic

class RecipesFragment : BaseFragment(), RecipesAdapter.RecipeUpdateListener, FatsecretAdapter.RecipeUpdateListener {
    var viewModel: RecipesViewModel? = null
    lateinit var binding: FragmentRecipesBinding
    var user: User? = null
    /**
     * Stays MY_RECIPES when there are no arguments or the "recipe_type" key is absent.
     */
    private var recipeType: Int = Constants.MY_RECIPES
    private var adapter: RecipesAdapter? = null
    private var fatsecretAdapter: FatsecretAdapter? = null
    /**
     * Set in onViewCreated and then read when an adapter is built, so the adapters get the value
     * computed from the final user.
     */
    private var isTrainer: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Android 13 added the typed getParcelable overload; older versions fall back to the
            // untyped one.
            user = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable("user", User::class.java)
            } else {
                it.getParcelable("user")
            }
            recipeType = it.getInt("recipe_type", Constants.MY_RECIPES)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentRecipesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The spinner shows at once, and the loadingData observer hides it for any status other
        // than 1, including null.
        showProgress()
        binding.fab.visibility = View.GONE
        viewModel = ViewModelProvider(this)[RecipesViewModel::class.java]
        // The saved user overrides the user from the arguments, which is kept only when nothing is
        // saved.
        val savedUser = PrefManager.getInstance(context).user
        if (savedUser != null) {
            user = savedUser
        }
        viewModel?.loadingData?.observe(viewLifecycleOwner) { status ->
            if (status != null && status == 1) {
                showProgress()
            } else {
                hideProgress()
            }
        }
        GlideApp.with(requireContext())
            .load("https://platform.fatsecret.com/api/static/images/powered_by_fatsecret_2x.png")
            .centerInside().into(binding.fatsecretAttribution)
        // The searchItems view is hidden for local filtering; in catalog mode it stays visible
        // until the first results arrive.
        if (recipeType == Constants.MY_RECIPES)
            binding.searchItems.visibility = View.GONE
        // The handler uses the main looper, so the delayed search runs on the UI thread and can
        // touch binding.
        val handler = Handler(Looper.getMainLooper())
        // Captured by the watcher below, this holds the last scheduled search so the next
        // keystroke can cancel it.
        var workRunnable: Runnable? = null
        // A search still waiting when the view is destroyed is dropped with it.
        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) handler.removeCallbacksAndMessages(null)
        })
        binding.searchRecipe.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(editable: Editable) {
                if (recipeType == Constants.MY_RECIPES) {
                    adapter?.filterRecyclerView(binding.searchRecipe.text.toString())
                } else {
                    // Catalog search waits one second after the last keystroke
                    if (workRunnable != null)
                        // Cancelling the pending search means typing "egg" quickly triggers one
                        // search for "egg" instead of searches for "e", "eg" and "egg".
                        handler.removeCallbacks(workRunnable!!)
                    workRunnable = Runnable {
                        // The field is read when the runnable fires, not when it was posted, so
                        // the latest text is searched.
                        viewModel?.searchRecipeCatalog(user, binding.searchRecipe.text.toString())
                            ?.observe(
                                viewLifecycleOwner
                            ) {
                                updateRecyclerFatsecret(it)
                                // Hides searchItems once catalog results come back.
                                if (binding.searchItems.visibility == View.VISIBLE)
                                    binding.searchItems.visibility = View.GONE
                            }
                    }

                    handler.postDelayed(workRunnable!!, 1000)
                }
            }
        })

        // Trainer only when the flag equals exactly "1"; a null user, dataNoArray or trainer gives
        // false.
        isTrainer = if (user?.dataNoArray?.trainer != null) {
            user?.dataNoArray?.trainer == "1"
        } else {
            false
        }

        // The add button appears only for trainers viewing their own recipes.
        if (isTrainer && recipeType == Constants.MY_RECIPES) {
            binding.fab.visibility = View.VISIBLE
            binding.fab.setOnClickListener { _ ->
                val intent = Intent(activity, AddEditRecipeActivity::class.java)
                intent.putExtra("user", user)
                // The recipe extra is set explicitly to null, together with action "add".
                intent.putExtra("recipe", null as Recipe?)
                intent.putExtra("action", "add")
                startActivity(intent)
            }
        } else {
            binding.fab.visibility = View.GONE
        }

        binding.btnDebug.setOnClickListener {
        }
    }

    /**
     * The first call sets the layout manager and builds the adapter; later calls only pass the new
     * list to it. Both paths then switch between the list and the empty message.
     */
    private fun updateRecycler(list: MutableList<Recipe>?) {
        if (adapter == null) {
            binding.recycler.apply {
                layoutManager = LinearLayoutManager(
                    this@RecipesFragment.context,
                    LinearLayoutManager.VERTICAL,
                    false
                )
            }
            // Holds a separate copy, so the adapter receives two distinct lists with the same
            // starting items, even when list is null.
            val filteredList: MutableList<Recipe> = mutableListOf()
            list?.let {
                filteredList.addAll(it)
            }
            adapter = RecipesAdapter(list, this, isTrainer, filteredList)
            binding.recycler.adapter = adapter
        } else {
            adapter?.updateList(list)
        }
        // A null or empty list hides the recycler and shows the "nothing to show" text instead.
        if (list.isNullOrEmpty()) {
            binding.tvAlternateMessage.text = getString(R.string.nothing_to_show)
            binding.recycler.visibility = View.GONE
            binding.tvAlternateMessage.visibility = View.VISIBLE
        } else {
            binding.recycler.visibility = View.VISIBLE
            binding.tvAlternateMessage.visibility = View.GONE
        }
    }

    /**
     * Follows the same create-once-then-update pattern for catalog results, but with no
     * empty-state handling, so an empty result just updates the adapter.
     */
    fun updateRecyclerFatsecret(list: MutableList<NewRecipeItem>) {
        if (fatsecretAdapter == null) {
            binding.recycler.apply {
                layoutManager = LinearLayoutManager(
                    this@RecipesFragment.context,
                    LinearLayoutManager.VERTICAL,
                    false
                )
            }
            val filteredList: MutableList<NewRecipeItem> = mutableListOf()
            filteredList.addAll(list)
            fatsecretAdapter = FatsecretAdapter(list, this, isTrainer, filteredList)
            binding.recycler.adapter = fatsecretAdapter
        } else {
            fatsecretAdapter?.updateList(list)
        }
    }

    private fun showProgress() {
        showProgressDialog()
    }

    private fun hideProgress() {
        hideProgressDialog()
    }

    /**
     * Deletion happens only after the user taps OK. With no context, no dialog is built and
     * nothing is deleted. The position argument is not used.
     */
    override fun onItemDeleted(recipe: Recipe, position: Int) {
        val builder: AlertDialog.Builder? = context?.let{
            AlertDialog.Builder(it)
        }
        builder?.setTitle(getString(R.string.alert))
            ?.setMessage(getString(R.string.are_you_sure_delete))
            ?.setPositiveButton(R.string.ok) { di, _ ->
                viewModel?.deleteRecipe(user, recipe)
                di.dismiss()
            }
            ?.setNegativeButton(R.string.cancel) { di, _ ->
                di.dismiss()
            }
        val alert: AlertDialog? = builder?.create()
        alert?.show()
    }

    /**
     * The whole Recipe is sent to the detail screen, while catalog items below send only recipeId.
     */
    override fun onItemClicked(recipe: Recipe) {
        val intent = Intent(getActivity(), DetailRecipeActivity::class.java)
        intent.putExtra("user", user)
        intent.putExtra("recipe", recipe)
        startActivity(intent)
    }

    override fun onFatsecretItemClicked(recipe: NewRecipeItem) {
        val intent = Intent(getActivity(), DetailNewRecipeActivity::class.java)
        intent.putExtra("user", user)
        intent.putExtra("recipe_id", recipe.recipeId)
        startActivity(intent)
    }

    override fun onStart() {
        super.onStart()
        // Reloads on every start, so returning from the add, edit or detail screens shows fresh
        // data; catalog mode loads only through search.
        if (recipeType == Constants.MY_RECIPES) {
            viewModel?.getRecipes(user, null,null)?.observe(viewLifecycleOwner) {
                updateRecycler(it)
            }
        }
    }

    /**
     * The factory writes the same "user" and "recipe_type" keys that onCreate reads back.
     */
    companion object {
        @JvmStatic
        fun newInstance(user: User?, recipeType: Int) =
            RecipesFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("user", user)
                    putInt("recipe_type", recipeType)
                }
            }
    }
}
