/*
 * Shows recipes as cards in a list, each with an image, a name, an optional delete icon and up to
 * seven macro rows. The adapter keeps the full list in recipes and the rows actually shown in
 * filteredRecipeList. Item count and binding read only filteredRecipeList, so updateList or
 * filterRecyclerView must fill it after construction unless a filled list is passed in. Both
 * methods rebuild the shown list and call notifyDataSetChanged. Taps on a card and on the delete
 * icon go to the optional listener, and a null listener means taps do nothing.
 */
package com.evberio.fitsw.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evberio.fitsw.R
import com.evberio.fitsw.adapter.viewholder.BaseViewHolder
import com.evberio.fitsw.databinding.AdapterRecipeOverviewBinding
import com.evberio.fitsw.model.revamped.recipes.Recipe
import com.evberio.fitsw.utils.GlideApp
import java.text.DecimalFormat
import java.util.Locale

class RecipesAdapter(
    var recipes: MutableList<Recipe>?,
    val listener: RecipeUpdateListener?,
    val isTrainer: Boolean,
    var filteredRecipeList: MutableList<Recipe> = arrayListOf()
) : BaseAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        RecipeViewHolder(AdapterRecipeOverviewBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = filteredRecipeList.size

    /**
     * Replaces the full list and copies it into the shown list, which drops any active filter; a
     * null argument leaves nothing shown.
     */
    fun updateList(recipes: List<Recipe>?) {
        this.recipes = recipes as MutableList<Recipe>?
        this.filteredRecipeList.clear()
        recipes?.let {
            this.filteredRecipeList.addAll(it)
        }
        notifyDataSetChanged()
    }

    fun filterRecyclerView(charText: String) {
        // Matching is a case-insensitive substring test: the query "Pie" becomes "pie" and matches
        // a recipe named "Apple pie". An empty query restores the whole list.
        val filterPattern = charText.lowercase(Locale.getDefault())
        if (filterPattern.isEmpty()) {
            filteredRecipeList.clear()
            recipes?.let {
                filteredRecipeList.addAll(it)
            }
        } else {
            filteredRecipeList.clear()
            // A null recipes list leaves nothing to show. Recipes whose name is null never match.
            recipes?.filter { it.name?.lowercase(Locale.getDefault())?.contains(filterPattern) ?: false }
                ?.mapTo(filteredRecipeList) { it }
        }
        notifyDataSetChanged()
    }

    inner class RecipeViewHolder(var binding: AdapterRecipeOverviewBinding) :
        BaseViewHolder(binding.root) {
        var recipe: Recipe? = null
        override fun bind(position: Int) {
            // Positions index the shown list, so the position passed to onItemDeleted refers to
            // filteredRecipeList, not recipes.
            recipe = filteredRecipeList[position]
            GlideApp.with(itemView.context).load(recipe?.image).error(R.drawable.no_image_placeholder)
                .into(binding.ivRecipeImage)
            binding.tvRecipeName.text = recipe?.name
            binding.cardContentCL.setOnClickListener {
                recipe?.let {
                    listener?.onItemClicked(it)
                }
            }
            // Both branches set visibility because a recycled holder keeps whatever the previous
            // binding set.
            if (isTrainer)
                binding.ivDelete.visibility = View.VISIBLE
            else
                binding.ivDelete.visibility = View.GONE

            binding.ivDelete.setOnClickListener {
                recipe?.let {
                    listener?.onItemDeleted(it, position)
                }
            }

            val labels = listOf(
                binding.tvLabel1, binding.tvLabel2, binding.tvLabel3,
                binding.tvLabel4, binding.tvLabel5, binding.tvLabel6, binding.tvLabel7
            )
            val values = listOf(
                binding.tvValue1, binding.tvValue2, binding.tvValue3,
                binding.tvValue4, binding.tvValue5, binding.tvValue6, binding.tvValue7
            )

            // Up to seven macro rows are shown; unused rows are hidden and cleared.
            recipe?.macros?.let { macroList ->
                val iterator = macroList.listIterator()
                val df = DecimalFormat("0.##")
                // With three macros, rows 1 to 3 are filled and rows 4 to 7 are hidden; macros
                // past the seventh are not shown.
                for (index in 0 until 7) {
                    if (iterator.hasNext()) {
                        labels[index].visibility = View.VISIBLE
                        values[index].visibility = View.VISIBLE
                        val macro = iterator.next()
                        labels[index].text = macro.macro
                        // The pattern keeps at most two decimals and drops trailing zeros, so
                        // 3.456 shows as 3.46 and 10.0 as 10; if formatting throws, the row shows
                        // 0 followed by the unit.
                        val quantity = try {
                            df.format(macro.qty)
                        } catch (e: Exception) {
                            0
                        }
                        values[index].text = "${quantity} ${macro.unit}"
                    } else {
                        labels[index].visibility = View.GONE
                        values[index].visibility = View.GONE
                        labels[index].text = ""
                        values[index].text = ""
                    }
                }
            } ?: run {
                for (index in 0 until 7) {
                    labels[index].visibility = View.GONE
                    values[index].visibility = View.GONE
                    labels[index].text = ""
                    values[index].text = ""
                }
            }

        }
    }

    interface RecipeUpdateListener {
        fun onItemClicked(recipe: Recipe)
        fun onItemDeleted(recipe: Recipe, position: Int)
    }
}
