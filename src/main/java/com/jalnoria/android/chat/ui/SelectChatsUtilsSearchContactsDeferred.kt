/*
 * Loads contact models by running queryContacts inside its own coroutine scope.
 */
package com.jalnoria.android.chat.ui

import kotlinx.coroutines.coroutineScope
import org.jalnoria.app.database.models.ContactorModel

suspend fun SelectChatsUtils.contactsDeferred(): List<ContactorModel> = coroutineScope {
    queryContacts()
}
