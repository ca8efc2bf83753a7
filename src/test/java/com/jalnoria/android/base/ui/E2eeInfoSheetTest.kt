package com.jalnoria.android.base.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.jalnoria.android.base.R
import com.jalnoria.android.base.call.CallRole
import com.jalnoria.android.base.call.CallType
import com.jalnoria.android.call.CallIntent
import com.jalnoria.android.call.CallTestApp
import com.jalnoria.android.call.LCallActivity
import com.jalnoria.android.call.session.CallRig
import com.jalnoria.android.call.session.CallSessionLauncher
import com.jalnoria.android.call.session.idle
import com.jalnoria.android.call.session.unused
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The design kit's end-to-end encryption sheet, as the call screen's encryption hint opens it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)
class E2eeInfoSheetTest {
    private val rig = CallRig(contacts = mapOf("alice" to "Alice", "bob" to "Bob"))
    private val app = (rig.app as CallTestApp).also { it.rig = rig }

    /** Semantics nodes of every window this screen shows (the sheet is a window of its own). */
    @Suppress("UNCHECKED_CAST")
    private fun Activity.nodes(): List<SemanticsNode> {
        fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
        val global = Class.forName("android.view.WindowManagerGlobal").let { it.getMethod("getInstance").invoke(null) }
        val roots = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<View>
        return (listOf(window.decorView) + roots).distinct().flatMap { views(it) }
            .filterIsInstance<ViewRootForTest>().flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
    }

    private fun Activity.texts() = nodes().flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }

    private fun Activity.tap(match: (SemanticsNode) -> Boolean) {
        generateSequence(nodes().first(match)) { it.parent }.first { SemanticsActions.OnClick in it.config }
            .config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    @Test
    fun theCallsEncryptionHintOpensTheSheetWhoseLinkGoesToTheBrowser() {
        // A call started as the chat's call button starts it, on the screen the launcher opens.
        assertTrue(CallSessionLauncher(rig.holder, unused(), rig.deps.userManager)
            .launch(app, CallIntent(null, CallType.ONE_ON_ONE.type, "alice", "bob", "Bob"), CallRole.CALLER))
        idle()
        val screen = Robolectric.buildActivity(LCallActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        idle()
        val title = screen.getString(R.string.e2ee_sheet_title)
        assertFalse(title in screen.texts())

        screen.tap { it.config.getOrNull(SemanticsProperties.TestTag) == "call_e2ee_hint" }
        assertTrue(screen.texts().toString(), title in screen.texts())
        screen.tap { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == screen.getString(R.string.e2ee_learn_more) } == true }
        val opened = generateSequence { shadowOf(screen).nextStartedActivity ?: shadowOf(app).nextStartedActivity }.first { it.action == Intent.ACTION_VIEW }
        assertTrue(opened.dataString!!, opened.dataString!!.endsWith("e2ee"))
        assertFalse(title in screen.texts())
    }
}
