/*
 * The backend's answer that holds the home drawer's top-level menu entries.
 */
package com.evberio.fitsw.model.revamped

data class MenuDataClass(val menu: List<MenuData>?)
