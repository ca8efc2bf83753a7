package com.jalnoria.android.base.utils.pane

import android.content.Intent
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.jalnoria.android.base.log.lumberjack.L

/**
 * [DetailNavigation] for pages running **inside** the detail shell. "Opens" a detail page by
 * starting its activity; "closes" it by `finish()`-ing the activity.
 *
 * Pair with [DetailShellPop] / [DetailShellHost] on the host activity.
 *
 * Open path: when the opener's activity is a [DetailShellHost] and the intent is fresh,
 * delegate to [DetailShellHost.launchPush]. Otherwise fall through to a plain `startActivity`.
 */
class ShellNavigation(private val fragment: Fragment) : DetailNavigation {

    override fun push(from: Fragment, destination: DetailDestination): Boolean {
        val context = fragment.context ?: return false
        // The subject id extra is set before routing, so both the host path and plain
        // startActivity carry it.
        val intent = destination.shellIntent(context)
            .putExtra(DetailShellPop.EXTRA_SUBJECT_ID, destination.subjectId)

        val host = fragment.activity as? DetailShellHost
        if (host != null && intent.isFreshDetailShellIntent()) {
            return host.launchPush(intent)
        }

        // No host or a non-fresh intent: plain startActivity, without the request-id extra.
        val launch = Intent(intent).apply { removeExtra(DetailShellPop.EXTRA_REQUEST_ID) }
        fragment.startActivity(launch)
        return true
    }

    override fun pop(from: Fragment): Boolean = pop(from, 1)

    override fun pop(from: Fragment, count: Int): Boolean {
        // A count of zero or less closes nothing.
        if (count <= 0) return false
        // Dismiss an enclosing dialog if there is one; otherwise let the shell finish.
        enclosingDialog(from)?.let {
            it.dismiss()
            return true
        }
        val activity = from.activity ?: return false
        return DetailShellPop.finish(activity, count)
    }

    override fun openConversation(target: ConversationTarget) {
        val context = fragment.context ?: return
        // Opening needs the application context to implement ConversationOpener; without it the
        // request is only logged.
        val opener = context.applicationContext as? ConversationOpener ?: run {
            L.w { "[DetailNav] shell open ignored, no opener kind=${target.kind}" }
            return
        }
        opener.openConversation(context, target)
    }

    override fun closeConversation(from: Fragment) {
        // The shell closes whole by finishing its activity.
        from.activity?.finish()
    }

    /**
     * Returns the nearest DialogFragment from the page upward, which may be the page itself.
     */
    private fun enclosingDialog(start: Fragment): DialogFragment? {
        var current: Fragment? = start
        while (current != null) {
            if (current is DialogFragment) return current
            current = current.parentFragment
        }
        return null
    }

    /**
     * Always true, although pop still returns false for a count below one or a page without an
     * activity.
     */
    override fun canPop(from: Fragment): Boolean = true
}

/**
 * True when the intent carries none of the task or reuse flags (NEW_TASK, MULTIPLE_TASK,
 * CLEAR_TOP, SINGLE_TOP, REORDER_TO_FRONT), so [ShellNavigation] may route it through
 * [DetailShellHost.launchPush] instead of `startActivity`.
 */
fun Intent.isFreshDetailShellIntent(): Boolean {
    val f = flags
    // Any one of these flags makes the intent non-fresh. SINGLE_TOP alone, for example, sends it
    // through startActivity.
    return (f and Intent.FLAG_ACTIVITY_NEW_TASK) == 0 &&
        (f and Intent.FLAG_ACTIVITY_MULTIPLE_TASK) == 0 &&
        (f and Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0 &&
        (f and Intent.FLAG_ACTIVITY_SINGLE_TOP) == 0 &&
        (f and Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) == 0
}
