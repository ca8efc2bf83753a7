/*
 * Pairs a nullable contact and a nullable group in one immutable value; either may be absent.
 */
package com.jalnoria.android.chat.group

import org.jalnoria.app.database.models.ContactorModel
import org.jalnoria.app.database.models.GroupModel

data class ChatUIData(
    val contact: ContactorModel?,
    val group: GroupModel?
)
