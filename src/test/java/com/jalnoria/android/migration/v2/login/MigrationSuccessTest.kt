/*
 * Opens the migration-complete activity, taps its done button by its string resource, and checks
 * the next started activity. That activity must be the home activity, launched with exactly
 * NEW_TASK and CLEAR_TASK, and the page itself must be finishing.
 */
package com.jalnoria.android.migration.v2.login

import android.content.Intent
import com.jalnoria.android.IndexActivity
import com.jalnoria.android.R
import com.jalnoria.android.migration.clickText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The migration-complete page leaves the migration flow for the home screen in a task of its own. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class MigrationSuccessTest {
    @Test fun doneOpensTheHomeScreenAndClosesTheFlow() {
        val app = RuntimeEnvironment.getApplication()
        val page = Robolectric.buildActivity(MigrationSuccessActivity::class.java, MigrationSuccessActivity.createIntent(app, true)).setup().get()
        page.clickText(app.getString(R.string.migration_p2_done))
        // The started intent is recorded by the application shadow, because the page launches the
        // home screen from the application context.
        val home = shadowOf(app).nextStartedActivity
        assertEquals(IndexActivity::class.java.name, home.component!!.className)
        // assertEquals on the whole flags value means no other flag may be set alongside these
        // two.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, home.flags)
        assertTrue(page.isFinishing)
    }
}
