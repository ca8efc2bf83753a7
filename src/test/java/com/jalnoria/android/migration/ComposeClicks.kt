package com.jalnoria.android.migration

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.jalnoria.android.setting.tap
import com.jalnoria.android.windowRoots

/** The Compose nodes of the dialogs above this window, topmost first, then of this window. */
private fun Activity.semanticsNodes(): List<SemanticsNode> {
    fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
    fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
    val roots = windowRoots().reversed() + window.decorView
    return roots.distinct().flatMap { views(it) }.filterIsInstance<ViewRootForTest>().flatMap { all(it.semanticsOwner.rootSemanticsNode) }
}

/** The texts this screen shows. */
fun Activity.texts(): List<String> = Snapshot.sendApplyNotifications().let { semanticsNodes() }.flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

/** [tap] once state written outside composition is applied. */
fun Activity.clickText(text: String) {
    // State written outside composition (in onResume, say) reaches the screen once applied; Compose's own
    // applier may be bound to the main looper of an earlier test in this JVM.
    Snapshot.sendApplyNotifications()
    tap(text)
}
