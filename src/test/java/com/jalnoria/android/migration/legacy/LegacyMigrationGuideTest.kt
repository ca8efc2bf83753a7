package com.jalnoria.android.migration.legacy

import android.net.Uri
import com.jalnoria.android.R
import com.jalnoria.android.migration.clickText
import com.jalnoria.android.migration.ui.MigrationLinks
import com.jalnoria.android.migration.v2.transfer.installTrustedPeer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The guide to the other app: it offers the download while the app is missing, and the move once a trusted copy is installed. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class LegacyMigrationGuideTest {
    @Test fun guideOffersTheDownloadThenTheMoveToATrustedPeer() {
        val app = RuntimeEnvironment.getApplication()
        val newAppName = app.getString(R.string.migration_app_name_new)
        val guide = Robolectric.buildActivity(LegacyMigrationGuideActivity::class.java, LegacyMigrationGuideActivity.createIntent(app)).setup()

        guide.get().clickText(app.getString(R.string.legacy_migration_download, newAppName))
        assertEquals(Uri.parse(MigrationLinks.DOWNLOAD_PAGE), shadowOf(app).nextStartedActivity.data)

        installTrustedPeer(app)
        guide.pause().resume()
        // Trusted now: the page offers the move to the new app instead of the download.
        guide.get().clickText(app.getString(R.string.legacy_migration_handoff_cta, newAppName))
        assertNotEquals(Uri.parse(MigrationLinks.DOWNLOAD_PAGE), shadowOf(app).nextStartedActivity?.data)
    }
}
