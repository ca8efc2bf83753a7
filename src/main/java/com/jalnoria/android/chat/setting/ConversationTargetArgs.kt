package com.jalnoria.android.chat.setting

import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import jalnoria.android.messageserialization.For

/** The conversation a settings page is for, as its arguments or intent extras carry it. */
object ConversationTargetArgs {
    private const val KEY_ID = "conversation_id"
    private const val KEY_GROUP = "conversation_is_group"

    fun bundle(target: For): Bundle = bundleOf(KEY_ID to target.id, KEY_GROUP to (target is For.Group))

    fun read(extras: Bundle?): For? =
        extras?.getString(KEY_ID)?.let { id -> if (extras.getBoolean(KEY_GROUP)) For.Group(id) else For.Account(id) }

    fun read(intent: Intent): For? = read(intent.extras)
}

/** The conversation [fragment]'s arguments name, null when they name none. */
fun Fragment.conversationTargetArg(fragment: Fragment = this): For? = ConversationTargetArgs.read(fragment.arguments)
