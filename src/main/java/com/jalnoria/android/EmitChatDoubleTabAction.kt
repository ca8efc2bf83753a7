/*
 * Callable that calls emitChatDoubleTab on the given RecentChatUtil each time it is invoked.
 */
package com.jalnoria.android

import com.jalnoria.android.chat.recent.RecentChatUtil

class EmitChatDoubleTabAction(private val util: RecentChatUtil) : () -> Unit {
    override fun invoke() {
        util.emitChatDoubleTab()
    }
}
