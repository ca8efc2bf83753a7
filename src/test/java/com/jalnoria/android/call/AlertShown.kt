package com.jalnoria.android.call

import android.os.Looper
import com.jalnoria.android.chat.R as ChatR
import com.jalnoria.android.IndexActivity
import com.jalnoria.android.idleUntil
import com.jalnoria.android.textViews
import com.jalnoria.android.touch
import java.time.Duration
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/**
 * Home's chat list shows a conversation whose newest message is a critical alert with the app's alert text; its row,
 * touched, opens the chat, whose bubble shows that text too; neither shows the call's [roomId].
 */
fun IndexActivity.showsTheAlertText(roomId: String) {
    fun shown() = window.decorView.textViews().filter { it.isShown }.toList()
    fun frame() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
    fun row() = shown().firstOrNull { it.id == ChatR.id.textview_detail && it.text.toString() == getString(ChatR.string.chat_list_critical_alert) }
    idleUntil { frame(); row() != null }
    assertTrue(shown().none { roomId in it.text })
    row()!!.touch()
    idleUntil { frame(); shown().any { it.id == ChatR.id.textView && it.text.toString() == getString(ChatR.string.chat_message_critical_alert) } }
    assertTrue("${shown().map { it.text }}", shown().none { roomId in it.text })
}
