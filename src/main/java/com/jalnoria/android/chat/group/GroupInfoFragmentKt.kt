/*
 * Declares the shared "groupId" key constant, which Java callers reach through the class
 * GroupInfoFragmentKt.
 */
@file:JvmName("GroupInfoFragmentKt")

package com.jalnoria.android.chat.group

const val KEY_GROUP_ID = "groupId"
