/*
 * Handles a tap on a contact in the @ mention list by recording the contact on the fragment,
 * inserting its display name plus a space, clearing the mention search state and then returning
 * focus and the soft keyboard to the input field.
 */
package com.jalnoria.android.chat.ui

import android.content.Context
import android.view.inputmethod.InputMethodManager
import com.jalnoria.android.chat.util.ServiceUtil
import com.jalnoria.android.messageserialization.db.store.getDisplayNameWithoutRemarkForUI
import org.jalnoria.app.database.models.ContactorModel

class MentionContactsAdapter(private val fragment: ChatMessageInputFragment) : ContactsAtAdapter() {

    override fun onContactClicked(contact: ContactorModel, position: Int) {
        fragment.mentionsSelectedContacts.add(contact)

        // 插入显示名字
        fragment.insertTextToEdittext(getDisplayNameWithoutRemarkForUI(contact) + " ")

        // 重置@搜索状态
        fragment.mentionsSearchKeyStartPos = -1
        // A start position of -1 and a null key together mark the @ search as inactive before the
        // mention view is hidden.
        fragment.mentionsSearchKey = null
        fragment.updateAtView(null)
        fragment.updateMentions(false)

        // 重新获得焦点
        fragment.binding.edittextInput.requestFocus()
        val inputMethodManager = ServiceUtil.getInputMethodManager(fragment.activity as Context)
        inputMethodManager.showSoftInput(fragment.binding.edittextInput, InputMethodManager.SHOW_IMPLICIT)
    }
}
