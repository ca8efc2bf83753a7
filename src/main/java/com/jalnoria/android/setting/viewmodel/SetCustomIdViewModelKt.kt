/*
 * Checks a custom ID against length and character rules and returns the first failing rule's
 * message resource, or null.
 */
@file:JvmName("SetCustomIdViewModelKt")

package com.jalnoria.android.setting.viewmodel

import com.jalnoria.android.R

fun validateCustomId(value: String): Int? = when {
    value.length !in 6..20 -> R.string.settings_contact_ID_status_uid_length_invalid
    // first() cannot throw here because the length rule already rejected empty strings, so
    // "9abcdef" stops at this rule.
    value.first() !in 'a'..'z' && value.first() !in 'A'..'Z' && value.first() != '_' -> R.string.settings_contact_ID_status_uid_invalid_1
    value.any { it !in 'a'..'z' && it !in 'A'..'Z' && it !in '0'..'9' && it != '_' && it != '-' } -> R.string.settings_contact_ID_status_uid_invalid_2
    else -> null
}
