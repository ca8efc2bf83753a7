/*
 * Sends the user to an external app store with VIEW intents. deliver tries the store app first,
 * then the store's web listing, and stops at the first startActivity that does not throw. It shows
 * a failure toast only when both attempts throw.
 */
package com.jalnoria.android.setting

import android.content.Context
import android.content.Intent
import androidx.core.net.toUri
import androidx.fragment.app.FragmentActivity
import com.jalnoria.android.R
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.widget.ToastUtil

/**
 * [UpdateDelivery] that hands the update off to an app store: [deliver] opens the
 * [store] app's listing, falling back to its web listing, and shows a toast if both fail.
 */
internal class StoreUpdateDelivery(internal val store: AppStore) : UpdateDelivery {

    override val isInProgress: Boolean
        get() = inProgress

    private var inProgress = false

    override fun deliver(context: Context, offer: UpdateOffer, isForce: Boolean, onForceHandOff: () -> Unit) {
        L.i { "[UpdateDelivery] open ${store.name} force=$isForce" }
        // Both helpers catch any exception and return false, so a missing store app
        // (ActivityNotFoundException) falls through to the web listing.
        if (openStoreApp(context)) return
        if (openWebListing(context)) return
        ToastUtil.show(R.string.status_upgrade_install_failed)
    }

    private fun openStoreApp(context: Context): Boolean = try {
        val intent = Intent(Intent.ACTION_VIEW, "market://details?id=${context.packageName}".toUri())
            .setPackage(store.storePackage)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        true
    } catch (e: Exception) {
        L.w { "[UpdateDelivery] open ${store.name} app failed: ${e.stackTraceToString()}" }
        false
    }

    private fun openWebListing(context: Context): Boolean = try {
        // The URL is webListingPrefix with the package name appended and no package restriction,
        // so any browser may open it.
        val intent = Intent(Intent.ACTION_VIEW, "${store.webListingPrefix}${context.packageName}".toUri())
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        true
    } catch (e: Exception) {
        L.w { "[UpdateDelivery] open ${store.name} web listing failed: ${e.stackTraceToString()}" }
        false
    }

    override fun attach(activity: FragmentActivity, onForceHandOff: () -> Unit) {
    }
}
