package com.evberio.fitsw.model.revamped.recipes

/** The catalog search's answer. */
class RecipeListHolder(val recipes: MutableList<NewRecipeItem>)
