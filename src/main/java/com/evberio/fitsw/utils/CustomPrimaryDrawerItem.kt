package com.evberio.fitsw.utils

import com.mikepenz.materialdrawer.model.PrimaryDrawerItem

/** A drawer item shown inside a group: a PrimaryDrawerItem indented one level below its group. */
class CustomPrimaryDrawerItem : PrimaryDrawerItem() {
    init {
        withLevel(2)
    }
}
