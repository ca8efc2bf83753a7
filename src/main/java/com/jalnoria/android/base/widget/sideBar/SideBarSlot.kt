/*
 * Each bar slot is a letter index or a dot over an inclusive index range.
 */
package com.jalnoria.android.base.widget.sideBar

sealed interface SideBarSlot {
    data class Dot(val fromIndex: Int, val toIndex: Int) : SideBarSlot
    data class Letter(val index: Int) : SideBarSlot
}
