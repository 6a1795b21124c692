package com.evberio.fitsw.model.revamped.recipes

/** A recipe's quantity of one nutrient (e.g. Protein, 30.0, g). */
data class Macro(val macro: String?, val qty: Double?, val unit: String?, val id: Int)
