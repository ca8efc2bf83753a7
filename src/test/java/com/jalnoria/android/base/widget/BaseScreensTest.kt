/*
 * Runs a bare BaseActivity subclass under Robolectric with an AppCompat theme and checks how the
 * base widgets and ComposeDialogManager behave on it. PlainActivity overrides inject() to do
 * nothing, and PlainPage is an empty fragment added straight to a container. The tests move the
 * main looper forward by hand, so any time-based behaviour depends on the durations passed to
 * idleFor.
 */
package com.jalnoria.android.base.widget

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.jalnoria.android.base.BaseActivity
import com.jalnoria.android.base.utils.DualPaneUtils
import com.jalnoria.android.touch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** A screen of the app: an activity on BaseActivity with design-kit widgets and dialogs. */
class PlainActivity : BaseActivity() {
    // No Hilt application in tests; subclasses' Hilt bases replace inject() the same way.
    override fun inject() = Unit
}

/** A page shown on its own, outside any detail stack. */
class PlainPage : Fragment()

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class BaseScreensTest {
    /**
     * The wait dialog's holders are tracked on ComposeDialogManager itself rather than on an
     * activity, so state left by an earlier test is cleared first.
     */
    @Before fun forgetTheWaitDialogOfAnEarlierTest() = com.jalnoria.android.forgetEarlierWaitDialog()

    /**
     * The theme is set before setup() runs onCreate, so everything the activity builds sees an
     * AppCompat theme.
     */
    private fun start() = Robolectric.buildActivity(PlainActivity::class.java)
        .also { it.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar) }
        .setup().get()

    @Test
    fun buttonViewDebouncesRepeatedTaps() {
        val activity = start()
        var clicks = 0
        val button = JalnoriaButtonView(activity).apply { text = "Send"; setOnClickListener { clicks++ } }
        activity.setContentView(button)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // Two taps with no time between them give one click.
        button.touch()
        button.touch()
        assertEquals(1, clicks)
        // 301 ms later a tap counts again, so the button's debounce window is no longer than that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(301))
        button.touch()
        assertEquals(2, clicks)
        // A disabled button ignores taps whatever the time, so the count stays at 2.
        button.isEnabled = false
        button.touch()
        assertEquals(2, clicks)
    }

    @Test
    fun backButtonOfAStandalonePageClosesIt() {
        val activity = start()
        val container = FrameLayout(activity).apply { id = View.generateViewId() }
        activity.setContentView(container)
        val page = PlainPage()
        activity.supportFragmentManager.beginTransaction().add(container.id, page).commitNow()
        val back = View(activity).also { container.addView(it, 100, 100) }
        // The page stands alone rather than in a detail stack, so the back view is made visible
        // and its touch finishes the whole activity.
        DualPaneUtils.setupBackButton(page, back)
        assertEquals(View.VISIBLE, back.visibility)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        back.touch()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun messageDialogReportsItsCloseOnce() {
        val activity = start()
        var dismissed = 0
        val reasons = mutableListOf<DialogCloseReason>()
        val dialog = ComposeDialogManager.showMessageDialog(
            context = activity,
            title = "Title",
            message = "Body",
            onDismiss = { dismissed++ },
            onCloseRequested = { reasons += it },
        )!!
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(dialog.isShowing)
        // A second dismiss() must not report again: onDismiss fires once and onCloseRequested gets
        // PROGRAMMATIC once.
        dialog.dismiss()
        dialog.dismiss()
        assertFalse(dialog.isShowing)
        assertEquals(1, dismissed)
        assertEquals(listOf(DialogCloseReason.PROGRAMMATIC), reasons)
    }

    @Test
    fun waitDialogIsSharedUntilItsLastHolderLeaves() {
        val activity = start()
        // Two showWait calls on one activity share a dialog, each returning its own handle, and
        // the dialog stays up until every handle is dismissed.
        val first = ComposeDialogManager.showWait(activity)
        val second = ComposeDialogManager.showWait(activity)
        ComposeDialogManager.dismissWait(first)
        assertTrue(ComposeDialogManager.isWaitShowing(second))
        ComposeDialogManager.dismissWait(second)
        assertFalse(ComposeDialogManager.isWaitShowing(second))
    }
}
