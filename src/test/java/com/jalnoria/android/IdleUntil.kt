package com.jalnoria.android

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.jalnoria.android.base.utils.appScope
import com.jalnoria.android.chat.messages.MessageForegroundService
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** Runs the main looper, giving background work time between runs, until [done] holds; fails after [timeoutMs]. */
fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        check(System.currentTimeMillis() < deadline) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

/** Online as the job manager sees it: a network with internet, so a queued send goes at once. */
fun goOnline() = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java).let { connectivity ->
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
        ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
}

/** The pages of [fm] and, nested, of their children, outermost first. */
fun pages(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + pages(it.childFragmentManager) }

/** Forgets the wait dialog an earlier test left in the process-wide slot: it belongs to that test's window, now gone. */
fun forgetEarlierWaitDialog() {
    for (name in listOf("current", "unwatchOwner")) {
        com.jalnoria.android.base.widget.WaitDialogSlot::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
    }
}

/** The root view of every window open in the process: screens, dialogs, sheets and popups, oldest first. */
@Suppress("UNCHECKED_CAST")
/** Every text view in this view's tree, itself included. */
fun View.textViews(): Sequence<TextView> = (this as? ViewGroup)?.children?.flatMap { it.textViews() } ?: listOfNotNull(this as? TextView).asSequence()

fun windowRoots(): List<View> {
    val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
    return global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<View>
}

/**
 * Ends the messaging and the background work that this test's app started. Home starts its chat socket after a server
 * round trip, so an open home's pending start is cancelled first. Left running, the socket reconnects into a later
 * test's server, which refuses its account, and its session guard then signs that leftover app out and ends the process.
 * The app's work on the process-wide `appScope` (e.g. the focus pin coordinators, which answer every room-table change)
 * outlives the test too, writing into later tests' databases: its children are cancelled.
 */
fun stopMessaging() {
    windowRoots().mapNotNull { it.findViewTreeLifecycleOwner() as? IndexActivity }.forEach { it.lifecycleScope.cancel() }
    EntryPointAccessors.fromApplication(RuntimeEnvironment.getApplication(), MessageForegroundService.ServiceEntryPoint::class.java)
        .webSocketManager().stop()
    appScope.coroutineContext[Job]!!.children.forEach { it.cancel() }
}
