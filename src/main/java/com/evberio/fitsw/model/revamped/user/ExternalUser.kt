package com.evberio.fitsw.model.revamped.user

import com.evberio.fitsw.model.revamped.Compliance

/** Another account as the backend lists it: a trainer's client, with its trainer, tags and compliance. */
class ExternalUser(
    val user_id_number: String?,
    val user_name: String?,
    val user_email: String?,
    val profile_pic: String?,
    val birthdate: String?,
    val trainer_user_name: String?,
    val trainer_user_email: String?,
    val tags: List<AccountTag>?,
    val compliance: UserCompliance?
)

class UserCompliance(val workout: Compliance?, val nutrition: Compliance?, val task: Compliance?, val simplified_nutrition: Compliance?)
