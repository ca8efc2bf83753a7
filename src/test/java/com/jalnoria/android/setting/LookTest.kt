package com.jalnoria.android.setting

import androidx.appcompat.app.AppCompatDelegate
import com.jalnoria.android.base.utils.LanguageUtils
import com.jalnoria.android.base.utils.ResUtils
import com.jalnoria.android.setting.language.LanguageActivity
import com.jalnoria.android.setting.theme.ThemeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.Locale
import org.robolectric.annotation.Config

/** The Me tab's look pages: the theme page applies the picked mode at once; the language page asks to restart first. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class LookTest {
    /** A new night mode recreates every activity AppCompat counts open: drop those that earlier tests in this JVM left open. */
    @Before fun onlyThisTestsActivitiesAreOpen() {
        val open = AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }
        (open.get(null) as MutableCollection<*>).clear()
    }

    @After fun resetMode() = AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED)

    @Test
    fun thePickedThemeIsAppliedToTheApp() {
        val page = Robolectric.buildActivity(ThemeActivity::class.java).setup().get()
        page.tap(page.getString(com.jalnoria.android.chat.R.string.me_theme_dark))
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun anotherLanguageAsksToRestartAndCancelKeepsTheCurrentOne() {
        val page = Robolectric.buildActivity(LanguageActivity::class.java).setup().get()
        // The dialog speaks the picked language.
        fun zh(id: Int) = ResUtils.getLocaleStringResource(page, Locale.forLanguageTag("zh-CN"), id)
        val restart = zh(com.jalnoria.android.R.string.language_restart_required)
        page.tap("简体中文")
        assertTrue(page.texts().toString(), restart in page.texts())
        page.tap(zh(com.jalnoria.android.R.string.language_restart_cancel))
        assertFalse(restart in page.texts())
        assertEquals("en", LanguageUtils.getLanguage(page).language)
    }

    @Test
    fun thePickedLanguageShowsAfterTheRestart() {
        val page = Robolectric.buildActivity(LanguageActivity::class.java).setup().get()
        page.tap("简体中文")
        // Restart ends the process: the exit is trapped here, and the next screen is the relaunched app's.
        val exit = ExitTrap()
        System.setSecurityManager(exit)
        try {
            runCatching { page.tap("重启") }
        } finally {
            System.setSecurityManager(null)
        }
        assertEquals(0, exit.status)
        val relaunched = Robolectric.buildActivity(LanguageActivity::class.java).setup().get()
        assertTrue(relaunched.texts().toString(), "语言" in relaunched.texts())
    }
}

/** Keeps Runtime.exit from ending the test JVM: the status is kept and the exit refused. */
private class ExitTrap : SecurityManager() {
    @Volatile var status: Int? = null
    override fun checkPermission(perm: java.security.Permission) {}
    override fun checkExit(status: Int) {
        this.status = status
        throw SecurityException("exit($status) trapped")
    }
}
