package com.jalnoria.android.chat.util

import android.app.Application
import android.content.Context
import com.jalnoria.android.base.utils.pane.ConversationOpener
import com.jalnoria.android.base.utils.pane.ConversationTarget
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Tapping a message notification opens its conversation through the app's conversation router and leaves no screen behind. */
@RunWith(RobolectricTestRunner::class)
@Config(application = NotificationTapTest.OpenerApp::class)
class NotificationTapTest {

    class OpenerApp : Application(), ConversationOpener {
        val opened = mutableListOf<ConversationTarget>()
        override fun openConversation(context: Context, target: ConversationTarget) {
            opened += target
        }
    }

    @Test
    fun aTapOpensTheNotifiedConversation() {
        val app = RuntimeEnvironment.getApplication() as OpenerApp
        val target = ConversationTarget(ConversationTarget.Kind.GROUP, "g1")
        val tap = Robolectric.buildActivity(NotificationTrampolineActivity::class.java, NotificationTrampolineActivity.intent(app, target)).setup()

        assertEquals(listOf(ConversationTarget(ConversationTarget.Kind.GROUP, "g1")), app.opened)
        assertTrue(tap.get().isFinishing)
    }
}
