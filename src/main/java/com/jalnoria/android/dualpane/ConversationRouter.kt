package com.jalnoria.android.dualpane

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import com.jalnoria.android.IndexActivity
import com.jalnoria.android.R
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.utils.pane.ConversationTarget
import com.jalnoria.android.chat.recent.ConversationNavigationCallback
import com.jalnoria.android.chat.ui.ConversationShells

/**
 * Entry point for opening/closing a conversation from anywhere. Decides WHERE the chat
 * opens based on the caller's runtime context:
 *   - caller already hosts the main conversation stack -> navigate that stack in place;
 *   - dual-pane layout is active -> bring [IndexActivity] forward with the conversation;
 *   - otherwise -> launch the standalone shell.
 */
object ConversationRouter {

    enum class Route { HOME_STACK, BRING_HOME, SHELL }

    fun route(context: Context): Route {
        val host = context.findActivity()
        return when {
            // A finishing host is skipped, so the request falls through to the dual-pane check.
            host is ConversationNavigationCallback && !host.isFinishing -> Route.HOME_STACK
            // Single-pane layout (or no activity): open a standalone shell.
            host?.resources?.getBoolean(R.bool.dual_pane_layout_active) != true -> Route.SHELL
            else -> Route.BRING_HOME
        }
    }

    fun open(context: Context, target: ConversationTarget) {
        val route = route(context)
        L.i { "[ConvRouter] open route=$route kind=${target.kind} jump=${target.hasJump}" }
        when (route) {
            // The same context resolves to the same activity, so HOME_STACK guarantees this cast
            // holds.
            Route.HOME_STACK -> (context.findActivity() as ConversationNavigationCallback).openConversation(target)
            // The target travels in the intent and IndexActivity opens it.
            Route.BRING_HOME -> context.startActivity(
                OpenConversationExtra.put(Intent(context, IndexActivity::class.java), target)
            )
            Route.SHELL -> context.startActivity(ConversationShells.intent(context, target))
        }
    }

    fun close(conversationId: String) {
        PaneNavigator.closeConversationEverywhere(conversationId)
    }

    /**
     * Unwraps ContextWrapper layers until an Activity is found; an application context yields
     * null, which routes to SHELL.
     */
    private fun Context.findActivity(): Activity? {
        var c = this
        while (c is ContextWrapper) {
            if (c is Activity) return c
            c = c.baseContext
        }
        return null
    }
}

/**
 * Intent extra key for a conversation to open; readers must use this exact string.
 */
const val EXTRA_OPEN_CONVERSATION = "com.jalnoria.android.extra.OPEN_CONVERSATION"
