/*
 * Works out which rows to show from three flags. Self chats hide mute, disappearing, remove and
 * common groups. Official accounts hide remove, block, common groups and create group.
 */
package com.jalnoria.android.chat.ui

/** Which optional rows the single chat settings screen shows. */
data class SingleChatSettingRows(
    val mute: Boolean,
    val remove: Boolean,
    val disappearing: Boolean,
    val block: Boolean,
    val commonGroups: Boolean,
    val createGroupAction: Boolean,
) {
    companion object {
        /**
         * For example, a contact that is neither self nor official and is not in contacts shows
         * every row except remove.
         */
        fun of(isSelf: Boolean, isOfficial: Boolean, inContacts: Boolean) = SingleChatSettingRows(
            mute = !isSelf,
            remove = !isSelf && !isOfficial && inContacts,
            disappearing = !isSelf,
            block = !isOfficial,
            commonGroups = !isSelf && !isOfficial,
            createGroupAction = !isOfficial,
        )
    }
}
