/*
 * Hosts the notification test page as a shell fragment and handles intents that carry a return
 * route. On a fresh launch, a route read from the intent makes the injected `returns` object
 * discard stale state in a coroutine, and a toast appears if that fails. When the single-top
 * activity receives a new intent, `returns.decide` first checks whether a current fragment already
 * takes the route. If none does, stale state is discarded and the page is swapped for a fresh one,
 * but only while it is unchanged and idle.
 */
package com.jalnoria.android.setting.notificationtest

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.jalnoria.android.base.widget.ToastUtil
import com.jalnoria.android.chat.R

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.launch

import javax.inject.Inject

@AndroidEntryPoint
class NotificationTestActivity : Hilt_NotificationTestActivity() {

    @Inject lateinit var returns: NotificationTestReturns

    override fun createPage(): Fragment = NotificationTestFragment.newInstance(shell = true)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on a first creation; after recreation with saved state the stale discard is
        // skipped, so it runs once per launch.
        if (savedInstanceState == null) {
            NotificationTestReturnRoute.read(intent)?.let { route ->
                lifecycleScope.launch { discardStale(route) }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Later reads of `intent` must see this newest intent rather than the one that first
        // started the activity.
        setIntent(intent)

        val route = NotificationTestReturnRoute.read(intent) ?: return
        val fragments = supportFragmentManager.fragments
        // An `Existing` decision means a fragment already present takes the route, so no
        // replacement is made.
        if (returns.decide(route, fragments) is NotificationTestReturns.Decision.Existing) return

        val existingPage = fragments.filterIsInstance<NotificationTestFragment>()
        replaceIdleAfterStale(route, existingPage.firstOrNull())
    }

    private suspend fun discardStale(route: NotificationTestReturnRoute) {
        if (!returns.discardStale(route)) {
            ToastUtil.show(R.string.notification_test_persistence_failed)
        }
    }

    private fun replaceIdleAfterStale(
        route: NotificationTestReturnRoute,
        originalPage: NotificationTestFragment?,
    ) {
        lifecycleScope.launch {
            discardStale(route)
            // The check happens after the suspending discard, when the activity may be finishing
            // or past state saving; `commit()` after state is saved throws
            // `IllegalStateException`.
            if (!isFinishing && !supportFragmentManager.isStateSaved) {
                val currentFragment = supportFragmentManager.findFragmentById(
                    com.jalnoria.android.base.R.id.detail_shell_container,
                )
                // Only replace when the shown page is still the one seen at intent time and is idle.
                if (currentFragment === originalPage) {
                    val currentPage = currentFragment as? NotificationTestFragment
                    // A null page counts as idle, because `!= true` is satisfied by null; that
                    // case also covers a shown fragment that is not a `NotificationTestFragment`.
                    if (currentPage?.hasActiveRun() != true) {
                        supportFragmentManager.beginTransaction()
                            .replace(
                                com.jalnoria.android.base.R.id.detail_shell_container,
                                NotificationTestFragment.newInstance(shell = true),
                            )
                            .commit()
                    }
                }
            }
        }
    }

    companion object {
        fun createIntent(context: Context): Intent {
            // `SINGLE_TOP` with `CLEAR_TOP` reuses an existing instance and clears whatever sits
            // above it, delivering the intent through `onNewIntent` instead of creating a second
            // copy.
            return Intent(context, NotificationTestActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }

        fun start(activity: Activity) {
            activity.startActivity(createIntent(activity))
        }
    }
}
