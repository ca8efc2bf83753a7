/*
 * Restores a draft's mentions into the fragment's selected contacts through a database lookup.
 */
package com.jalnoria.android.chat.ui

import jalnoria.android.messageserialization.model.Draft
import org.jalnoria.app.database.getContactorsFromAllTable
import org.jalnoria.app.database.wcdb

/** Returns true if the selected mention contacts changed. */
internal fun ChatMessageInputFragment.loadDraftMentions(draft: Draft): Boolean {
    // Mentions with a null uid are skipped before the lookup.
    val contacts = wcdb.getContactorsFromAllTable(draft.mentions.mapNotNull { it.uid })
    return mentionsSelectedContacts.addAll(contacts)
}
