package com.jalnoria.android.base.ui

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.github.VelvoLor.audio_pipeline.AudioModule
import com.jalnoria.android.base.R
import com.jalnoria.android.base.call.CallData
import com.jalnoria.android.base.call.CallType
import com.jalnoria.android.base.utils.globalServices
import com.jalnoria.android.call.LCallActivity
import com.jalnoria.android.call.LCallManager
import com.jalnoria.android.call.signInApp
import com.jalnoria.android.network.NetworkRig
import com.jalnoria.android.setting.awaitUntil
import com.jalnoria.android.setting.nodes
import com.jalnoria.android.setting.texts
import com.jalnoria.android.stopMessaging
import com.jalnoria.android.touchNode
import com.jalnoria.android.touchText
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer

/**
 * Design-kit pieces that only the call screen shows: the end-to-end encryption sheet and the dropdown menus of its "more" sheet.
 * Under the app's own component, signed in as Ann, on a call to Bob through the chat server and call-room stand-ins.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class DesignKitInCallTest {
    private val rig = NetworkRig()
    private val app = RuntimeEnvironment.getApplication()
    private val ann = rig.register("Ann", "secret-pass-1")
    private val bob = rig.register("Bob", "secret-pass-2")
    private val screens = mutableListOf<ActivityController<*>>()

    @Before fun signIn() = rig.signInApp(ann, bob)

    @After fun tearDown() {
        // Ann closes the "more" sheet (a touch on its shade) and hangs up: a call left running would start its
        // foreground service again when the next test's app comes to the foreground.
        val screen = screens.single().get() as LCallActivity
        val session = screen.sessionHolder.current.value!!
        if (screen.nodes().any(tag("call_more_sheet"))) touchNode { n -> n.children.any(tag("call_more_sheet")) }
        touchText("call_action_end")
        awaitUntil({ "still on the call screen" }) { screen.isFinishing }
        screens.forEach { it.pause().stop().destroy() }
        awaitUntil({ "still in the call" }) { session.isEnded.value }
        ShadowChoreographer.setPaused(false)
        stopMessaging()
        rig.close()
    }

    /** A call to Bob started as the contact page's Call starts it, on the screen it asks for. */
    private fun callScreen(): LCallActivity {
        // An open dropdown polls its place every frame without end: frames come only as the test runs the clock.
        ShadowChoreographer.setPaused(true)
        assertTrue(runBlocking { LCallManager.joinCall(app, CallData(type = CallType.ONE_ON_ONE.type, conversation = bob.first, caller = CallData.Caller(ann.first), callName = "Bob")) })
        awaitUntil({ "no call screen" }) { shadowOf(app).peekNextStartedActivity()?.component?.className == LCallActivity::class.java.name }
        return Robolectric.buildActivity(LCallActivity::class.java, shadowOf(app).nextStartedActivity).also { screens += it }.setup().get()
    }

    private fun tag(tag: String): (SemanticsNode) -> Boolean = { it.config.getOrNull(SemanticsProperties.TestTag) == tag }

    @Test
    fun theCallsEncryptionHintOpensTheSheetWhoseLinkGoesToTheBrowser() {
        val screen = callScreen()
        val title = screen.getString(R.string.e2ee_sheet_title)
        assertFalse(title in screen.texts())

        touchText("call_e2ee_hint")
        awaitUntil({ "${screen.texts()}" }) { title in screen.texts() }
        touchText(screen.getString(R.string.e2ee_learn_more))
        var opened: Intent? = null
        awaitUntil({ "no browser" }) { opened = generateSequence { shadowOf(screen).nextStartedActivity ?: shadowOf(app).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_VIEW }; opened != null }
        assertTrue(opened!!.dataString!!, opened!!.dataString!!.endsWith("e2ee"))
        awaitUntil({ "${screen.texts()}" }) { title !in screen.texts() }
    }

    @Test
    fun theVoiceChangerDropdownKeepsThePickedPreset() {
        globalServices.userManager.update { callVoiceChangerPreset = null }
        val screen = callScreen()
        val deeper = screen.getString(com.jalnoria.android.call.R.string.call_voice_preset_deeper)
        touchText("call_action_more")
        assertFalse(deeper in screen.texts())
        touchText(screen.getString(com.jalnoria.android.call.R.string.call_voice_changer_label))
        touchText(deeper)
        awaitUntil({ "${globalServices.userManager.getUserData()?.callVoiceChangerPreset}" }) { globalServices.userManager.getUserData()?.callVoiceChangerPreset == "deeper" }
        awaitUntil({ "${screen.texts()}" }) { screen.texts().filter { it == deeper } == listOf(deeper) }
    }

    @Test
    fun theNoiseSuppressionDropdownSwitchesTheCallsDenoiseModule() {
        val screen = callScreen()
        val pipeline = screen.sessionHolder.current.value!!.audio.processor
        val enhanced = screen.getString(com.jalnoria.android.call.R.string.call_denoise_mode_enhanced)
        touchText("call_action_more")
        // The picker's row shows the mode in use.
        touchText(screen.getString(com.jalnoria.android.call.R.string.call_denoise_mode_standard))
        touchText(enhanced)
        awaitUntil({ "${pipeline.module}" }) { pipeline.module == AudioModule.DEEP_FILTER_NET }
        assertTrue(pipeline.isEnabled)
        awaitUntil({ "${screen.texts()}" }) { screen.texts().filter { it == enhanced } == listOf(enhanced) }
        // Noise suppression off: the pipeline stops and its mode picker goes.
        touchText("call_noise_switch")
        awaitUntil({ "still on" }) { !pipeline.isEnabled }
        awaitUntil({ "${screen.texts()}" }) { enhanced !in screen.texts() }
        // Closed and opened again, the sheet still shows it off, and a touch turns it back on.
        touchNode { n -> n.children.any(tag("call_more_sheet")) }
        touchText("call_action_more")
        awaitUntil({ "${screen.texts()}" }) { screen.nodes().any(tag("call_more_sheet")) }
        assertFalse(enhanced in screen.texts())
        touchText("call_noise_switch")
        awaitUntil({ "still off" }) { pipeline.isEnabled }
    }
}
