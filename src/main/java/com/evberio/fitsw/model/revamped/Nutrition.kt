package com.evberio.fitsw.model.revamped

import com.evberio.fitsw.model.revamped.events.SimplifiedFood

/** The nutrition of a simplified-nutrition event: its foods in order (food_ids) and each by id. */
class Nutrition(val food_ids: List<String>?, val foodMap: Map<String, SimplifiedFood>?) : UserEvent()
