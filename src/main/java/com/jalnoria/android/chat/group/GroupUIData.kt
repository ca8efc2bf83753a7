package com.jalnoria.android.chat.group

/** A group as a list shows it: its id, name and stored avatar. */
data class GroupUIData(val gid: String, val name: String?, val avatar: String?)
