package com.evberio.fitsw.model.revamped.recipes

/** The catalog's answer for one recipe. */
class RecipeHolder(val recipe: NewRecipe)
