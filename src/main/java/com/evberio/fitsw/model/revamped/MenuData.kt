package com.evberio.fitsw.model.revamped

/** An entry of the home drawer's menu; a "menu_group" entry holds its entries in navItems. */
data class MenuData(
    val id: Long?,
    val name: String?,
    val featureKey: String?,
    val icon: String?,
    val navItems: List<MenuData>?
)
