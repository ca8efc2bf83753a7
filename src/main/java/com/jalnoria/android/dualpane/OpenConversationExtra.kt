package com.jalnoria.android.dualpane

import android.content.Intent
import androidx.core.content.IntentCompat
import com.jalnoria.android.base.utils.pane.ConversationTarget

// Host for this in-activity intent extra, internal to :app.
internal object OpenConversationExtra {
    private const val EXTRA_OPEN_CONVERSATION = "com.jalnoria.android.extra.OPEN_CONVERSATION"

    fun put(intent: Intent, target: ConversationTarget): Intent =
        intent.putExtra(EXTRA_OPEN_CONVERSATION, target)

    /**
     * Returns null when the extra is absent, unreadable or handled during recreation; only the
     * absent case leaves the intent untouched.
     */
    fun consume(intent: Intent, isRecreation: Boolean): ConversationTarget? {
        if (!intent.hasExtra(EXTRA_OPEN_CONVERSATION)) return null
        val target = IntentCompat.getParcelableExtra(intent, EXTRA_OPEN_CONVERSATION, ConversationTarget::class.java)
        // Removed even on recreation so the extra is handled only once.
        intent.removeExtra(EXTRA_OPEN_CONVERSATION)
        return target.takeIf { !isRecreation }
    }
}
