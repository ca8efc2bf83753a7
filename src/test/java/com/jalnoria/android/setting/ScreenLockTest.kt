/*
 * Checks the screen lock, backed by a loopback ChatServer that the lock screen's services reach.
 * setUpFrom taps a row on ScreenLockSettingActivity and builds the set-up page from the started
 * intent. draw sends window touch events over the dots of a PatternLockView. Two tests set a
 * passcode or a pattern, then need a fresh ScreenLockActivity to refuse a wrong one and finish on
 * the right one. Another shows that the lockout after MAX_ATTEMPTS wrong codes outlasts
 * recreation, and the last stores and shows an auto-lock timeout.
 */
package com.jalnoria.android.setting

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.jalnoria.android.R
import com.jalnoria.android.base.utils.getGlobalServices
import com.jalnoria.android.base.widget.PatternLockView
import com.jalnoria.android.login.ScreenLockActivity
import com.jalnoria.android.touch
import com.jalnoria.android.touchText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A lock turned on from the screen-lock page: set twice, then the lock screen opens only with it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class ScreenLockTest {
    // The lock screen's services reach the chat server: the loopback one, as the app's server setting names it.
    private val server = loopbackServer()

    @After fun tearDown() = server.close()

    /** Opens the screen-lock page of a signed-in account with an email bound, taps [row]; returns the set-up page it starts. */
    private fun <T : Activity> setUpFrom(row: Int, setup: Class<T>): T {
        // The account and email are stored before the page is built, so it opens for a signed-in
        // account with an email bound.
        getGlobalServices().userManager.update { account = "+10001"; email = "ann@example.test" }
        val page = Robolectric.buildActivity(ScreenLockSettingActivity::class.java).setup().get()
        touchText(page.getString(row))
        val intent = shadowOf(page).nextStartedActivity
        assertEquals(setup.name, intent.component!!.className)
        // Building from the captured intent gives the set-up page the extras the settings page
        // chose.
        return Robolectric.buildActivity(setup, intent).setup().get()
    }

    /** A finger drawn over [dots] of this laid-out 3x3 view (placed as the view places them), sent through its window. */
    private fun PatternLockView.draw(vararg dots: Int) {
        // Events go to rootView, so x and y must be in window coordinates, not view coordinates.
        val at = IntArray(2).also { getLocationInWindow(it) }
        // Dots fill a centred square on the smaller side, with dot d in row d / 3 and column d % 3
        // at its cell's centre; for a 300 by 360 view at window (0, 100), dot 5 lands at x = 0 + 0
        // + 100 * 2.5 = 250 and y = 100 + 30 + 100 * 1.5 = 280.
        val side = minOf(width, height).toFloat()
        fun event(action: Int, dot: Int) = MotionEvent.obtain(0, 0, action, at[0] + (width - side) / 2 + side / 3 * (dot % 3 + 0.5f),
            at[1] + (height - side) / 2 + side / 3 * (dot / 3 + 0.5f), 0).also { rootView.dispatchTouchEvent(it); it.recycle() }
        // check throws IllegalStateException before any event if the view is hidden or has no
        // size.
        check(isShown && side > 0) { "the pattern is not shown with a size" }
        event(MotionEvent.ACTION_DOWN, dots.first())
        // MOVE is sent over every dot, the first included, then UP on the last; idle() then runs
        // the work the gesture queued.
        dots.forEach { event(MotionEvent.ACTION_MOVE, it) }
        event(MotionEvent.ACTION_UP, dots.last())
        idle()
    }

    @Test
    fun aPasscodeSetFromTheScreenLockPageIsWhatTheLockScreenAsksFor() {
        val set = setUpFrom(R.string.settings_passcode_lock, SetPasscodeActivity::class.java)
        set.findViewById<EditText>(R.id.et_passcode1).setText("2580")
        set.findViewById<EditText>(R.id.et_passcode2).setText("2581")
        set.findViewById<EditText>(R.id.et_passcode2).onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertFalse("a mismatch is not stored", set.isFinishing)
        set.findViewById<EditText>(R.id.et_passcode1).setText("2580")
        set.findViewById<EditText>(R.id.et_passcode2).setText("2580")
        set.findViewById<EditText>(R.id.et_passcode2).onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertTrue(set.isFinishing)
        // RESULT_OK is the result the settings page receives from a stored passcode.
        assertEquals(Activity.RESULT_OK, shadowOf(set).resultCode)

        // The lock screen is built fresh, so it can know only what the set-up page stored.
        val lock = Robolectric.buildActivity(ScreenLockActivity::class.java).setup().get()
        val input = lock.findViewById<EditText>(com.jalnoria.android.login.R.id.et_passcode1)
        val submit = lock.findViewById<View>(com.jalnoria.android.login.R.id.btn_submit)
        input.setText("1111")
        submit.touch()
        assertFalse(lock.isFinishing)
        // A wrong code keeps the lock screen open and makes the error tips visible.
        assertEquals(View.VISIBLE, lock.findViewById<TextView>(com.jalnoria.android.login.R.id.tv_error_tips).visibility)
        input.setText("2580")
        // The submit button takes one tap per debounce window.
        idle(400)
        submit.touch()
        assertTrue(lock.isFinishing)
    }

    @Test
    fun aPatternSetFromTheScreenLockPageIsWhatTheLockScreenAsksFor() {
        val set = setUpFrom(R.string.settings_pattern_lock, SetPatternActivity::class.java)
        val pattern = set.findViewById<PatternLockView>(R.id.pattern_lock_view)
        // The three-dot draw comes first, so the stored pattern must come from the two four-dot
        // draws that follow.
        pattern.draw(0, 1, 2)
        pattern.draw(0, 1, 2, 5)
        pattern.draw(0, 1, 2, 5)
        assertTrue("a pattern of four dots, drawn twice, is stored", set.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(set).resultCode)

        val lock = Robolectric.buildActivity(ScreenLockActivity::class.java).setup().get()
        val unlock = lock.findViewById<PatternLockView>(com.jalnoria.android.login.R.id.pattern_lock_view)
        // This differs from the stored pattern only in its last dot.
        unlock.draw(0, 1, 2, 4)
        assertFalse(lock.isFinishing)
        unlock.draw(0, 1, 2, 5)
        assertTrue(lock.isFinishing)
    }

    @Test
    fun afterFiveWrongPasscodesTheTurnedLockScreenTakesNoneMore() {
        // The passcode is stored as ScreenLockActivity.digest of the account and the code, so no
        // set-up page is needed.
        getGlobalServices().userManager.update { account = "+10001"; passcode = ScreenLockActivity.digest("+10001", "2580") }
        val controller = Robolectric.buildActivity(ScreenLockActivity::class.java).setup()
        // Each entry waits 400 ms after its touch, past the submit debounce that the passcode test
        // relies on.
        fun enter(code: String) {
            controller.get().findViewById<EditText>(com.jalnoria.android.login.R.id.et_passcode1).setText(code)
            controller.get().findViewById<View>(com.jalnoria.android.login.R.id.btn_submit).touch()
            idle(400)
        }
        repeat(ScreenLockActivity.MAX_ATTEMPTS) { enter("1111") }
        // The phone turned: the screen is made anew, its inputs on again.
        controller.recreate()
        enter("2580")
        // The correct code is still refused after recreation, so the lockout is not lost when the
        // screen is made anew.
        assertFalse(controller.get().isFinishing)
    }

    @Test
    fun theAutoLockTimeoutPickedOnItsPageIsStoredAndShown() {
        // "stored" is only a non-empty passcode, which enables the timeout row; the timeout starts
        // at 0.
        getGlobalServices().userManager.update { account = "+10001"; passcode = "stored"; passcodeTimeout = 0 }
        val controller = Robolectric.buildActivity(ScreenLockSettingActivity::class.java).setup()
        val page = controller.get()
        touchText(page.getString(R.string.settings_screen_lock_timeout))
        val timeouts = Robolectric.buildActivity(SetPasscodeTimeoutActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()
        // The label is computed with the same helper and context the page uses for the value 300.
        val fiveMinutes = passcodeTimeoutLabel(page, 300)
        touchText(fiveMinutes)
        // The value is read right after the tap, so it must be stored by the time the tap returns.
        assertEquals(300, getGlobalServices().userManager.getUserData()!!.passcodeTimeout)
        // The pause, resume and idle let the settings page refresh before its texts are read.
        controller.pause().resume()
        idle()
        assertTrue(page.texts().toString(), fiveMinutes in page.texts())
    }
}
