/*
 * Loads group models by running queryGroups inside its own coroutine scope.
 */
package com.jalnoria.android.chat.ui

import kotlinx.coroutines.coroutineScope
import org.jalnoria.app.database.models.GroupModel

suspend fun SelectChatsUtils.groupsDeferred(): List<GroupModel> = coroutineScope {
    queryGroups()
}
