/*
 * Packs three combined values into the triple that AddMembersContactsCollector consumes, casting
 * the first to a contact list without checking its elements.
 */
package com.jalnoria.android.call.ui.invite

import org.jalnoria.app.database.models.ContactorModel

@Suppress("UNCHECKED_CAST")
internal fun combineAddMembers(
    uncheckedContacts: Any?,
    activeSet: Set<String>,
    inMeeting: Set<String>,
): Triple<List<ContactorModel>, Set<String>, Set<String>> =
    Triple(uncheckedContacts as List<ContactorModel>, activeSet, inMeeting)
