/*
 * Supplies the section headers for a chat-picker list, grouping items by their itemType and
 * mapping each type to a heading string from the activity's resources.
 */
package com.jalnoria.android.chat.ui

import android.app.Activity
import android.graphics.drawable.Drawable
import com.jalnoria.android.base.widget.sideBar.SectionDecoration
import com.jalnoria.android.chat.R

internal class GroupDecorationCallback(
    private val list: List<ChatsContact>,
    private val activity: Activity
) : SectionDecoration.DecorationCallback {
    // 以 item 的 itemType 作为分组 id，相同类型的 item 归为同一分组
    override fun getGroupId(position: Int): Long {
        // Positions outside the list fall into group 0 instead of throwing.
        if (position < 0 || position >= list.size) return 0

        return list[position].itemType.toLong()
    }

    override fun getGroupFirstLine(position: Int): String {
        // Out-of-range positions get an empty heading.
        if (position < 0 || position >= list.size) return ""

        // For example, itemType 1 shows the recent-chats heading and 2 the groups heading, while
        // any other value, such as 0 or 3, falls through to the contacts heading.
        return when (list[position].itemType) {
            1 -> {
                activity.getString(R.string.chat_select_recent_chats)
            }

            2 -> {
                activity.getString(R.string.chat_select_groups)
            }

            else -> {
                activity.getString(R.string.chat_select_contacts)
            }
        }
    }

    override fun getGroupIcon(position: Int): Drawable? {
        // No icon is supplied here; the decoration's default behavior is kept.
        return super.getGroupIcon(position)
    }
}
