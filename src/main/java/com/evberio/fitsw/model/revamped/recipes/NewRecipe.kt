package com.evberio.fitsw.model.revamped.recipes

/** A recipe of the catalog in full. */
data class NewRecipe(
    val recipeId: String,
    val name: String?,
    val description: String?,
    val ingredients: List<String>?,
    val directions: List<String>?
)
