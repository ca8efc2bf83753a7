package com.jalnoria.android.setting

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.jalnoria.android.R
import com.jalnoria.android.base.utils.getGlobalServices
import com.jalnoria.android.base.utils.EnvironmentHelper
import com.jalnoria.android.login.ScreenLockActivity
import com.jalnoria.android.network.UrlManager
import com.jalnoria.server.ChatServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The passcode lock turned on from the screen-lock page: set twice, then the lock screen opens only with it. */
@RunWith(RobolectricTestRunner::class)
class ScreenLockTest {
    // The lock screen's services reach the chat server: the loopback one, as the app's server setting names it.
    private val server = ChatServer(port = 0).start().also { UrlManager.setServerUrl(EnvironmentHelper().currentEnvironment, it.url) }

    @After fun tearDown() = server.close()

    @Test
    fun aPasscodeSetFromTheScreenLockPageIsWhatTheLockScreenAsksFor() {
        val users = getGlobalServices().userManager
        users.update { account = "+10001"; email = "ann@example.test" }
        val page = Robolectric.buildActivity(ScreenLockSettingActivity::class.java).setup().get()
        page.clickRow(page.getString(R.string.settings_passcode_lock))
        val setup = shadowOf(page).nextStartedActivity
        assertEquals(SetPasscodeActivity::class.java.name, setup.component!!.className)

        val set = Robolectric.buildActivity(SetPasscodeActivity::class.java, setup).setup().get()
        set.findViewById<EditText>(R.id.et_passcode1).setText("2580")
        set.findViewById<EditText>(R.id.et_passcode2).setText("2581")
        set.findViewById<EditText>(R.id.et_passcode2).onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertFalse("a mismatch is not stored", set.isFinishing)
        set.findViewById<EditText>(R.id.et_passcode1).setText("2580")
        set.findViewById<EditText>(R.id.et_passcode2).setText("2580")
        set.findViewById<EditText>(R.id.et_passcode2).onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertTrue(set.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(set).resultCode)

        val lock = Robolectric.buildActivity(ScreenLockActivity::class.java).setup().get()
        val input = lock.findViewById<EditText>(com.jalnoria.android.login.R.id.et_passcode1)
        val submit = lock.findViewById<View>(com.jalnoria.android.login.R.id.btn_submit)
        input.setText("1111")
        submit.performClick()
        assertFalse(lock.isFinishing)
        assertEquals(View.VISIBLE, lock.findViewById<TextView>(com.jalnoria.android.login.R.id.tv_error_tips).visibility)
        input.setText("2580")
        // The submit button takes one tap per debounce window.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400))
        submit.performClick()
        assertTrue(lock.isFinishing)
    }

    private fun Activity.nodes(): List<SemanticsNode> {
        fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
        return views(window.decorView).filterIsInstance<ViewRootForTest>().flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
    }

    /** Taps the clickable row that holds [label]. */
    private fun Activity.clickRow(label: String) {
        fun texts(n: SemanticsNode): List<String> =
            n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + n.children.flatMap { texts(it) }
        shadowOf(Looper.getMainLooper()).idle()
        nodes().last { SemanticsActions.OnClick in it.config && label in texts(it) }.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
