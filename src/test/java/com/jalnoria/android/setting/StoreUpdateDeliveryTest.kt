/*
 * Checks where StoreUpdateDelivery sends an update offer, by reading the activity Robolectric
 * recorded as started. In the first test the store app is taken to be installed, and the intent
 * goes to the F-Droid package with a market details URI. In the second, only a browser can open
 * https views, and a Google Play delivery falls back to the web details page.
 */
package com.jalnoria.android.setting

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** An update found by the check is handed to the store: its app first, its web listing when the app is missing. */
@RunWith(RobolectricTestRunner::class)
class StoreUpdateDeliveryTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The offer carries version "2.0" and two null fields. Both tests pass an empty callback to
     * deliver.
     */
    private val offer = UpdateOffer("2.0", null, null)

    @Test
    fun opensTheStoreAppListing() {
        // Robolectric does not check activities by default, so any intent starts and the store app
        // counts as present.
        StoreUpdateDelivery(AppStore.FDroid).deliver(app, offer, false) {}
        val started = shadowOf(app).nextStartedActivity
        assertEquals("org.fdroid.fdroid", started.`package`)
        assertEquals(Uri.parse("market://details?id=${app.packageName}"), started.data)
    }

    @Test
    fun fallsBackToTheWebListingWithoutTheStoreApp() {
        // With checkActivities on, starting an intent that no activity resolves throws. The only
        // resolvable target is then the browser's https filter registered below.
        shadowOf(app).checkActivities(true)
        val browser = ComponentName("org.example.browser", "org.example.browser.Main")
        shadowOf(app.packageManager).addActivityIfNotPresent(browser)
        shadowOf(app.packageManager).addIntentFilterForActivity(
            browser,
            IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("https") },
        )
        StoreUpdateDelivery(AppStore.GooglePlay).deliver(app, offer, true) {}
        val started = shadowOf(app).nextStartedActivity
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=${app.packageName}"), started.data)
    }
}
