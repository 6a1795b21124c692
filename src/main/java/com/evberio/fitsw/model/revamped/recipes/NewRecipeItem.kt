package com.evberio.fitsw.model.revamped.recipes

/** A recipe of the catalog as its search lists it. */
data class NewRecipeItem(val recipeId: String, val name: String?, val description: String?)
