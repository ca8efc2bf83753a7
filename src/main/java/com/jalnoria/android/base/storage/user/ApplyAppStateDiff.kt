/*
 * Hands a diff's app-state changes and the mutable preferences to
 * UserDataFieldRouter.applyAppStateChanges and returns whatever it returns.
 */
package com.jalnoria.android.base.storage.user

import androidx.datastore.preferences.core.MutablePreferences

suspend fun applyAppStateDiff(
    diff: UserDataFieldRouter.Diff,
    preferences: MutablePreferences,
) = UserDataFieldRouter.applyAppStateChanges(preferences, diff.appStateChanges)
