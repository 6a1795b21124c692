package com.evberio.fitsw.model.revamped.resources

/** The resources library of the user. */
data class ResourcesData(val externalResource: List<ExternalResource>?)
