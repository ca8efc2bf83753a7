/*
 * Describes the entries of the message action menu as plain values: a Type saying which action it
 * is, a label string, an icon, and whether it can be chosen. The companion's factories pair each
 * Type with its fixed label and icon, so callers build entries by name. Only save takes the
 * enabled flag; every other factory leaves it true.
 */
package com.jalnoria.android.chat.ui.messageaction

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.jalnoria.android.chat.R

/** One entry of the message action menu: what it does, its label and icon. */
data class MessageAction(
    val type: Type,
    @StringRes val labelRes: Int,
    @DrawableRes val iconRes: Int,
    val enabled: Boolean = true,
) {
    /**
     * Identifies the action on its own, apart from its label and icon, which equality of the data
     * class also compares.
     */
    enum class Type {
        QUOTE, COPY, FORWARD, MULTI_SELECT, TRANSLATE, SAVE, FAVORITE_GIF, SAVE_TO_NOTE, RECALL, MORE_INFO, RESEND, DELETE, VOICE2TEXT, SELECT_ALL, SEARCH,
    }

    companion object {
        fun quote() = MessageAction(Type.QUOTE, R.string.chat_message_action_quote, R.drawable.chat_message_action_quote)
        fun copy() = MessageAction(Type.COPY, R.string.chat_message_action_copy, R.drawable.chat_message_action_copy)
        fun forward() = MessageAction(Type.FORWARD, R.string.chat_message_action_forward, R.drawable.chat_message_action_forward)
        fun multiSelect() = MessageAction(Type.MULTI_SELECT, R.string.chat_message_action_select_multiple, R.drawable.chat_message_action_select_multiple)
        fun translate() = MessageAction(Type.TRANSLATE, R.string.chat_message_action_translate, R.drawable.chat_message_action_translate)
        /**
         * The only factory that can produce a disabled entry.
         */
        fun save(enabled: Boolean) = MessageAction(Type.SAVE, R.string.chat_message_action_save_to_photos, R.drawable.chat_message_action_favorites, enabled)
        fun favoriteGif() = MessageAction(Type.FAVORITE_GIF, R.string.gif_favorites_added, R.drawable.chat_message_action_favorite_star)
        fun saveToNote() = MessageAction(Type.SAVE_TO_NOTE, R.string.chat_message_action_save_to_note, R.drawable.ic_chat_pinned_manage_save_notes)
        fun recall() = MessageAction(Type.RECALL, R.string.chat_message_action_recall, R.drawable.chat_message_action_recall)
        fun moreInfo() = MessageAction(Type.MORE_INFO, R.string.chat_message_action_info, R.drawable.chat_message_action_info)
        fun resend() = MessageAction(Type.RESEND, R.string.chat_message_action_resend, R.drawable.chat_message_action_resend)
        fun delete() = MessageAction(Type.DELETE, R.string.chat_message_action_delete, R.drawable.chat_message_action_delete)
        fun voice2Text() = MessageAction(Type.VOICE2TEXT, R.string.chat_message_action_voice2text, R.drawable.chat_message_action_voice2text)
        fun selectAll() = MessageAction(Type.SELECT_ALL, R.string.chat_message_action_select_all, R.drawable.chat_message_action_select_all)
        /**
         * Its icon comes from the base module's resources rather than this module's.
         */
        fun search() = MessageAction(Type.SEARCH, R.string.search_chat_history, com.jalnoria.android.base.R.drawable.base_ic_search)
    }
}
