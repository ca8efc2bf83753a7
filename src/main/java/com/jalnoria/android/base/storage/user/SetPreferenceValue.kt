/*
 * Suspend wrapper that stores a value under a typed key in mutable preferences, replacing any
 * earlier value for that key.
 */
package com.jalnoria.android.base.storage.user

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

suspend fun <T> MutablePreferences.setPreferenceValue(key: Preferences.Key<T>, value: T) = set(key, value)
