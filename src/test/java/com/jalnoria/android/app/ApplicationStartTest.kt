package com.jalnoria.android.app

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The process start: the manifest's Application, its Hilt graph and the activity callbacks it registers. */
@RunWith(RobolectricTestRunner::class)
class ApplicationStartTest {

    @Test
    fun startInjectsTheGraphAndFollowsTheActivities() {
        val app = RuntimeEnvironment.getApplication() as TempTalkApplication
        // Injected from the singleton component before onCreate; a fresh install holds no sign-in.
        assertTrue(app.generatedComponent() is TempTalkApplication_HiltComponents.SingletonC)
        assertTrue(app.userManager.getUserData()?.baseAuth.isNullOrEmpty())
        assertEquals(0L, app.promptSessionTracker.session.value.id)
        assertFalse(app.hasResumedActivity())

        val activity = Robolectric.buildActivity(Activity::class.java).setup()
        // The first foreground entry opens session 1, and the resumed screen counts as visible.
        assertEquals(1L, app.promptSessionTracker.session.value.id)
        assertTrue(app.promptSessionTracker.session.value.active)
        assertTrue(app.hasResumedActivity())

        activity.pause().stop()
        assertFalse(app.hasResumedActivity())
        assertFalse(app.promptSessionTracker.session.value.active)
    }
}
