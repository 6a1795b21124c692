/*
 * Shows recipe catalog search results from filteredRecipeList, while recipes keeps its own copy of
 * the latest list. updateList resets both lists and rebinds everything. Binding goes through
 * BaseAdapter, which calls ItemViewHolder.bind with the position. Taps are reported to the
 * optional RecipeUpdateListener.
 */
package com.evberio.fitsw.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.evberio.fitsw.R
import com.evberio.fitsw.adapter.viewholder.BaseViewHolder
import com.evberio.fitsw.model.revamped.recipes.NewRecipeItem

/** Rows of the recipe catalog's search results: name and description; a tap opens the recipe. */
class FatsecretAdapter(
    var recipes: MutableList<NewRecipeItem>?,
    val listener: RecipeUpdateListener?,
    val isTrainer: Boolean,
    var filteredRecipeList: MutableList<NewRecipeItem> = arrayListOf()
) : BaseAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.adapter_fatsecret_recipe, parent, false))

    /**
     * Counts the filtered list, which is the one bind reads from.
     */
    override fun getItemCount(): Int = filteredRecipeList.size

    /**
     * A null list leaves recipes null and the filtered list empty; otherwise each holds its own
     * copy of the items.
     */
    fun updateList(list: List<NewRecipeItem>?) {
        recipes = list?.toMutableList()
        filteredRecipeList.clear()
        list?.let { filteredRecipeList.addAll(it) }
        notifyDataSetChanged()
    }

    inner class ItemViewHolder(view: android.view.View) : BaseViewHolder(view) {
        override fun bind(position: Int) {
            // Indexed in the filtered list, so positions match getItemCount.
            val recipe = filteredRecipeList[position]
            itemView.findViewById<TextView>(R.id.tvRecipeName).text = recipe.name
            itemView.findViewById<TextView>(R.id.tvDescription).text = recipe.description
            // With no listener, a tap does nothing.
            itemView.setOnClickListener { listener?.onFatsecretItemClicked(recipe) }
        }
    }

    interface RecipeUpdateListener {
        fun onFatsecretItemClicked(recipe: NewRecipeItem)
    }
}
