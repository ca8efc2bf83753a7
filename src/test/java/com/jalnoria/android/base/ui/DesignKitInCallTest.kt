package com.jalnoria.android.base.ui

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.github.VelvoLor.audio_pipeline.AudioModule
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
import com.jalnoria.android.windowRoots
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Design-kit pieces that only the call screen shows: the end-to-end encryption sheet and the dropdown menus of its "more" sheet. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)
class DesignKitInCallTest {
    private val rig = CallRig(contacts = mapOf("alice" to "Alice", "bob" to "Bob"))
    private val app = (rig.app as CallTestApp).also { it.rig = rig }

    /** Semantics nodes of every window this screen shows (the sheet is a window of its own). */
    private fun Activity.nodes(): List<SemanticsNode> {
        fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
        return (listOf(window.decorView) + windowRoots()).distinct().flatMap { views(it) }
            .filterIsInstance<ViewRootForTest>().flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
    }

    private fun Activity.texts() = nodes().flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }

    /** Taps the clickable node around the first one [match]es; an open popup polls its place every frame, so a bounded run. */
    private fun Activity.tap(match: (SemanticsNode) -> Boolean, popupOpen: Boolean = false) {
        generateSequence(nodes().first(match)) { it.parent }.first { SemanticsActions.OnClick in it.config }
            .config[SemanticsActions.OnClick].action!!.invoke()
        if (popupOpen) repeat(200) { shadowOf(Looper.getMainLooper()).runOneTask() } else idle()
    }

    /** A call started as the chat's call button starts it, on the screen the launcher opens. */
    private fun callScreen(): LCallActivity {
        assertTrue(CallSessionLauncher(rig.holder, unused(), rig.deps.userManager)
            .launch(app, CallIntent(null, CallType.ONE_ON_ONE.type, "alice", "bob", "Bob"), CallRole.CALLER))
        idle()
        return Robolectric.buildActivity(LCallActivity::class.java, shadowOf(app).nextStartedActivity).setup().get().also { idle() }
    }

    private fun text(label: String): (SemanticsNode) -> Boolean = { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == label } == true }

    @Test
    fun theCallsEncryptionHintOpensTheSheetWhoseLinkGoesToTheBrowser() {
        val screen = callScreen()
        val title = screen.getString(R.string.e2ee_sheet_title)
        assertFalse(title in screen.texts())

        screen.tap({ it.config.getOrNull(SemanticsProperties.TestTag) == "call_e2ee_hint" })
        assertTrue(screen.texts().toString(), title in screen.texts())
        screen.tap(text(screen.getString(R.string.e2ee_learn_more)))
        val opened = generateSequence { shadowOf(screen).nextStartedActivity ?: shadowOf(app).nextStartedActivity }.first { it.action == Intent.ACTION_VIEW }
        assertTrue(opened.dataString!!, opened.dataString!!.endsWith("e2ee"))
        assertFalse(title in screen.texts())
    }

    @Test
    fun theVoiceChangerDropdownKeepsThePickedPreset() {
        rig.deps.userManager.update { callVoiceChangerPreset = null }
        val screen = callScreen()
        val deeper = screen.getString(com.jalnoria.android.call.R.string.call_voice_preset_deeper)
        screen.tap({ it.config.getOrNull(SemanticsProperties.TestTag) == "call_action_more" })
        assertFalse(deeper in screen.texts())
        screen.tap(text(screen.getString(com.jalnoria.android.call.R.string.call_voice_changer_label)), popupOpen = true)
        assertTrue(screen.texts().toString(), deeper in screen.texts())
        screen.tap(text(deeper), popupOpen = true)
        assertEquals("deeper", rig.deps.userManager.getUserData()?.callVoiceChangerPreset)
        assertEquals(listOf(deeper), screen.texts().filter { it == deeper })
    }

    @Test
    fun theNoiseSuppressionDropdownSwitchesTheCallsDenoiseModule() {
        val screen = callScreen()
        val pipeline = rig.holder.current.value!!.audio.processor
        val enhanced = screen.getString(com.jalnoria.android.call.R.string.call_denoise_mode_enhanced)
        screen.tap({ it.config.getOrNull(SemanticsProperties.TestTag) == "call_action_more" })
        // The picker's row shows the mode in use.
        screen.tap(text(screen.getString(com.jalnoria.android.call.R.string.call_denoise_mode_standard)), popupOpen = true)
        screen.tap(text(enhanced), popupOpen = true)
        assertEquals(AudioModule.DEEP_FILTER_NET, pipeline.module)
        assertTrue(pipeline.isEnabled)
        assertEquals(listOf(enhanced), screen.texts().filter { it == enhanced })
        // Noise suppression off: the pipeline stops and its mode picker goes.
        screen.tap({ it.config.getOrNull(SemanticsProperties.TestTag) == "call_noise_switch" }, popupOpen = true)
        assertFalse(pipeline.isEnabled)
        assertFalse(enhanced in screen.texts())
    }
}
