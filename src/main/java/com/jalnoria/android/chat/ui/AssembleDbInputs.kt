/*
 * Holds member contacts, a group member count and message hydration together as one immutable
 * value.
 */
package com.jalnoria.android.chat.ui

import org.jalnoria.app.database.hydration.MessageHydration
import org.jalnoria.app.database.models.ContactorModel

internal data class AssembleDbInputs(
    val members: List<ContactorModel>,
    val groupMemberCount: Int,
    val hydration: MessageHydration,
)
