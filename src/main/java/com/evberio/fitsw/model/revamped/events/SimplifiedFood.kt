package com.evberio.fitsw.model.revamped.events

/** A food of simplified nutrition: how many portions to eat (quantity) and how many eaten (completed); kind 6 is a drink. */
class SimplifiedFood(val name: String?, val quantity: Double?, val completed: Double?, val simplified_food_id: String?)
