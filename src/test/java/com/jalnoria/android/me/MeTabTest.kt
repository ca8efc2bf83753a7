/*
 * Drives the home activity's Me tab under Robolectric on a 360x740dp screen, with a loopback
 * server that is closed after each test. openMe sets an account, builds the home activity, taps
 * the tab's slot text and returns the one MeFragment. Each test then touches rows on that fragment
 * and checks which fragments are resumed anywhere in the fragment tree. The first test opens every
 * settings row, going back after each one, and then pushes a page from inside another page. The
 * second test picks the larger text size and resets the size to 0 afterward, even if an assertion
 * fails.
 */
package com.jalnoria.android.me

import android.view.View
import com.jalnoria.android.IndexActivity
import com.jalnoria.android.R
import com.jalnoria.android.base.utils.TextSizeUtil
import com.jalnoria.android.base.utils.getGlobalServices
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.jalnoria.android.linkeddevices.LinkedDevicesFragment
import com.jalnoria.android.setting.AboutFragment
import com.jalnoria.android.setting.AccountFragment
import com.jalnoria.android.setting.ChatSettingsFragment
import com.jalnoria.android.setting.NotificationSettingsFragment
import com.jalnoria.android.setting.PrivacySettingFragment
import com.jalnoria.android.setting.ScreenLockSettingFragment
import com.jalnoria.android.setting.idle
import com.jalnoria.android.setting.language.LanguageFragment
import com.jalnoria.android.setting.loopbackServer
import com.jalnoria.android.setting.theme.ThemeFragment
import com.jalnoria.android.stopMessaging
import com.jalnoria.android.touch
import com.jalnoria.android.touchText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The home screen's Me tab: each row shows its settings page in the Me detail stack, a page pushes the next over it, and the text size row picks the size. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class MeTabTest {
    /**
     * A new loopback server is made for each test instance, so each test gets its own server,
     * which tearDown closes.
     */
    private val server = loopbackServer()

    @After fun tearDown() {
        // Runs after every test, failing ones included, so the next test starts with messaging
        // stopped and no server left open.
        stopMessaging()
        server.close()
    }

    private fun openMe(): Pair<IndexActivity, MeFragment> {
        // The account is written before the activity is built, so the profile row has it to show;
        // the first test expects "+10001" there.
        getGlobalServices().userManager.update { account = "+10001" }
        val home = Robolectric.buildActivity(IndexActivity::class.java).setup().get()
        // The tap only queues the tab switch; idle() runs it so the MeFragment is attached before
        // it is looked up, and single() fails if there is no MeFragment or more than one.
        touchText("home_tab_slot_2")
        idle()
        return home to home.supportFragmentManager.fragments.filterIsInstance<MeFragment>().single()
    }

    @Test
    fun eachRowOfTheMeTabOpensItsPage() {
        val (home, me) = openMe()
        assertEquals("+10001", me.requireView().findViewById<android.widget.TextView>(R.id.tv_profile).text.toString())
        val rows = listOf(
            R.id.cl_account to AccountFragment::class.java, R.id.cl_privacy to PrivacySettingFragment::class.java,
            R.id.cl_notification to NotificationSettingsFragment::class.java, R.id.cl_chat to ChatSettingsFragment::class.java,
            R.id.cl_linked_devices to LinkedDevicesFragment::class.java, R.id.cl_language to LanguageFragment::class.java,
            R.id.cl_theme to ThemeFragment::class.java, R.id.cl_about to AboutFragment::class.java,
        )
        // Collects every resumed fragment in a manager and, recursively, in each of their child
        // managers; a fragment that is not resumed is skipped together with all of its children,
        // so a page hidden under another page or already popped does not count.
        fun shown(fm: FragmentManager): List<Fragment> = fm.fragments.filter { it.isResumed }.flatMap { listOf(it) + shown(it.childFragmentManager) }
        for ((row, page) in rows) {
            me.requireView().findViewById<View>(row).touch()
            idle()
            // The page's class name is the failure message, so a failed run names the row whose
            // page did not appear.
            assertTrue(page.simpleName, shown(home.supportFragmentManager).any { page.isInstance(it) })
            // Single pane: the page covers the Me tab until back takes it away.
            home.onBackPressedDispatcher.onBackPressed()
            // Waits out the pop after the back press, so the next row is touched on the Me tab and
            // not on the page that is leaving.
            idle(500)
        }
        // A page pushed inside the Me stack (single pane: it slides in over the one beneath).
        me.requireView().findViewById<View>(R.id.cl_privacy).touch()
        idle()
        // Exactly one resumed PrivacySettingFragment must exist; the screen-lock row is touched on
        // that page, not on the Me tab.
        shown(home.supportFragmentManager).filterIsInstance<PrivacySettingFragment>().single().requireView().findViewById<View>(R.id.cl_screen_lock).touch()
        idle(500)
        assertTrue(shown(home.supportFragmentManager).any { it is ScreenLockSettingFragment })
    }

    @Test
    fun theTextSizeRowPicksTheLargerTextSize() {
        val (home, me) = openMe()
        me.requireView().findViewById<View>(R.id.cl_text_size).touch()
        // The label is read from resources, so the tap and the later check both use whatever text
        // the string resource holds.
        val larger = home.getString(R.string.me_text_size_lage)
        try {
            touchText(larger)
            assertTrue(TextSizeUtil.isLarger())
            assertEquals(larger, me.requireView().findViewById<android.widget.TextView>(R.id.tv_text_size).text.toString())
        } finally {
            // Runs even when an assertion fails, so later tests do not start with the larger text
            // size still set.
            TextSizeUtil.setTextSize(0)
        }
    }
}
