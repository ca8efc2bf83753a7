package com.jalnoria.android.chat.contacts.contactsall

import com.jalnoria.android.chat.group.GroupMemberModel
import java.text.Collator
import java.util.Locale

private val nameCollator: Collator = Collator.getInstance(Locale.CHINA)

private fun GroupMemberModel.sortName(): String = remark?.takeIf { it.isNotBlank() } ?: name?.takeIf { it.isNotBlank() } ?: uid.orEmpty()

/** Members by name in pinyin order (the collation of Chinese), Latin names among them alphabetically. */
fun sortedGroupMembersByPinyin(members: List<GroupMemberModel>): List<GroupMemberModel> =
    members.sortedWith(compareBy(nameCollator) { it.sortName() })

/** Owner first, then moderators, then members, each by name in pinyin order. */
fun sortedByRoleThenPinyin(members: List<GroupMemberModel>): List<GroupMemberModel> =
    members.sortedWith(compareBy<GroupMemberModel> { it.role }.thenBy(nameCollator) { it.sortName() })
