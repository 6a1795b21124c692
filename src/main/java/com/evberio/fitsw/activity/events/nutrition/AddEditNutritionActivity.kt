/*
 * Uses the plain add/edit event screen unchanged for nutrition events.
 */
package com.evberio.fitsw.activity.events.nutrition

import com.evberio.fitsw.activity.events.AddEditEventActivity

class AddEditNutritionActivity : AddEditEventActivity()
