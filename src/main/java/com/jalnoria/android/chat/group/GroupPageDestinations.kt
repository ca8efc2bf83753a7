/*
 * Packs a group page's arguments into a Bundle, storing the page and both action enums as their
 * name strings under fixed keys.
 */
package com.jalnoria.android.chat.group

import android.os.Bundle

import com.jalnoria.android.chat.group.mvi.GroupPageContract

fun groupPageArguments(
    gid: String,
    page: GroupPageContract.Page,
    action: GroupPageContract.ModeratorAction = GroupPageContract.ModeratorAction.ADD,
    type: GroupPageContract.MemberAction = GroupPageContract.MemberAction.ADD,
): Bundle = Bundle().apply {
    putString("group_id", gid)
    putString("group_page", page.name)
    // Both actions are always written and default to ADD, even when the caller does not pass them.
    putString("group_action", action.name)
    putString("group_type", type.name)
}
