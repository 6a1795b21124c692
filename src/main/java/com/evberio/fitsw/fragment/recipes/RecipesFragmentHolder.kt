/*
 * Hosts two tabs over one child container. Each tab selection replaces the child with a new
 * RecipesFragment for the same user, using the tab position as the recipe type. The first content
 * is added only on a fresh start; after recreation, the child fragment manager restores the child
 * it had.
 */
package com.evberio.fitsw.fragment.recipes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evberio.fitsw.R
import com.evberio.fitsw.fragment.base.BaseFragment
import com.evberio.fitsw.model.User
import com.evberio.fitsw.utils.Constants
import com.google.android.material.tabs.TabLayout

/** The recipe library: the user's own recipes (type 0) and the catalog (type 1), one tab each. */
class RecipesFragmentHolder : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_recipes_holder, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val user: User? = arguments?.getParcelable("user")
        val tabs = view.findViewById<TabLayout>(R.id.tabs)
        tabs.addTab(tabs.newTab().setText(R.string.my_recipes))
        tabs.addTab(tabs.newTab().setText(R.string.recipe_catalog))
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // The tab position becomes the recipe type, so the tab order has to follow the recipe
            // type values.
            override fun onTabSelected(tab: TabLayout.Tab) = show(user, tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // addTab selects the first tab added before the listener is attached, so onTabSelected
        // never fires for it and the first content is shown here instead. This is skipped on
        // restore so the restored child is not replaced.
        if (savedInstanceState == null) show(user, Constants.MY_RECIPES)
    }

    private fun show(user: User?, recipeType: Int) {
        childFragmentManager.beginTransaction()
            .replace(R.id.recipesContainer, RecipesFragment.newInstance(user, recipeType)).commit()
    }

    companion object {
        @JvmStatic
        fun newInstance(user: User?) = RecipesFragmentHolder().apply {
            arguments = Bundle().apply { putParcelable("user", user) }
        }
    }
}
