package com.evberio.fitsw.model.revamped.user

/** A client's profile fields that point at uploaded documents: the PAR-Q form and the contract. */
data class ClientProfileData(
    val par_q: String?,
    val contract: String?
)
