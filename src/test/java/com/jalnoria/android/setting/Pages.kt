package com.jalnoria.android.setting

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.jalnoria.android.base.utils.EnvironmentHelper
import com.jalnoria.android.network.UrlManager
import com.jalnoria.android.touchNode
import com.jalnoria.android.windowRoots
import com.jalnoria.server.ChatServer
import java.time.Duration
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** The loopback chat server, named by the app's server setting as its services read it. */
fun loopbackServer(): ChatServer =
    ChatServer(port = 0).start().also { UrlManager.setServerUrl(EnvironmentHelper().currentEnvironment, it.url) }

/** Runs the main looper for [ms] of its clock. */
fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** Runs the main looper (giving background work time) until [condition] holds. */
fun awaitUntil(shown: () -> String, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        assertTrue("timed out; shows ${shown()}", System.currentTimeMillis() < end)
        idle(50)
        Thread.sleep(20)
    }
}

/** The Compose semantics nodes of this activity's windows, its dialogs' included. */
fun Activity.nodes(): List<SemanticsNode> {
    fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
    fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
    fun owner(c: Context?): Activity? = c as? Activity ?: (c as? ContextWrapper)?.let { owner(it.baseContext) }
    return (listOf(window.decorView) + windowRoots().filter { owner(it.context) === this }).distinct().flatMap { views(it) }
        .filterIsInstance<ViewRootForTest>().flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
}

private fun SemanticsNode.ownTexts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }
private fun SemanticsNode.allTexts(): List<String> = ownTexts() + children.flatMap { it.allTexts() }

fun Activity.texts() = nodes().flatMap { it.ownTexts() }

/** Touches, at its place on its laid-out window, the innermost clickable node that shows [label] or has [label] for test tag, in the topmost window that has one, once one is placed. */
fun Activity.tap(label: String) {
    idle()
    fun SemanticsNode.shows() = SemanticsActions.OnClick in config && (label in allTexts() || config.getOrNull(SemanticsProperties.TestTag) == label)
    fun SemanticsNode.below(): List<SemanticsNode> = children.flatMap { listOf(it) + it.below() }
    touchNode("a control showing '$label'") { n -> n.shows() && n.below().none { it.shows() } }
    idle()
}
