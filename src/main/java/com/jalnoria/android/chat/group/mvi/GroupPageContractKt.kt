/*
 * Returns the selection after tapping uid: unchanged when disabled or ineligible, removed if
 * already selected, otherwise made the only entry (single) or added.
 */
@file:JvmName("GroupPageContractKt")

package com.jalnoria.android.chat.group.mvi

fun selectGroupMember(
    selected: Set<String>,
    eligible: Set<String>,
    uid: String,
    single: Boolean,
    enabled: Boolean,
): Set<String> =
    if (!enabled || uid !in eligible) selected
    else if (uid in selected) selected - uid
    else if (single) setOf(uid)
    else selected + uid
