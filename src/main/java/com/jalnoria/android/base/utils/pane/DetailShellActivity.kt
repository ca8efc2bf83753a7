package com.jalnoria.android.base.utils.pane

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.jalnoria.android.base.BaseActivity
import com.jalnoria.android.base.R
import com.jalnoria.android.base.log.lumberjack.L
import java.util.UUID

/**
 * Activity that hosts a single page Fragment returned by [createPage] in a
 * full-size container.
 *
 * Pushes to other [DetailShellActivity] destinations are launched for result
 * with a request id, so a child can ask this shell to pop further entries
 * ([DetailShellPop]). Any other destination is started as an ordinary Activity.
 */
abstract class DetailShellActivity : BaseActivity(), DetailShellHost {

    private var childLauncher: ActivityResultLauncher<Intent>? = null
    private var pendingChild: DetailShellPop.Request? = null
    private val resultCleanup = Handler(Looper.getMainLooper())

    /**
     * The request this shell was launched with as a hosted child, if any.
     */
    internal var inheritedShellRequest: DetailShellPop.Request? = null
        private set

    override fun launchPush(intent: Intent): Boolean {
        // Only one hosted child may be pending at a time. A push while one is outstanding, or
        // while finishing, is refused.
        if (isFinishing || isDestroyed || pendingChild != null) return false
        if (!isProtocolDestination(intent)) {
            // The request id is removed so a destination that is not a shell never carries one.
            val undeclared = Intent(intent).apply { removeExtra(DetailShellPop.EXTRA_REQUEST_ID) }
            startActivity(undeclared)
            return true
        }

        val requestId = UUID.randomUUID().toString()
        val request = DetailShellPop.Request(
            id = requestId,
            subjectId = intent.getStringExtra(DetailShellPop.EXTRA_SUBJECT_ID),
        )
        // Set before registering so registerChild keeps the launcher. If registration throws, the
        // catch releases it.
        pendingChild = request

        try {
            val launcher = registerChild(request)
            // Covers the request being released or replaced during registration.
            if (pendingChild != request) return false

            // The copy carries the id and subject so the child's result can be matched to this
            // request.
            val complete = Intent(intent).also { request.writeTo(it) }
            launcher.launch(complete)
            return true
        } catch (e: RuntimeException) {
            releaseChild(request)
            L.w { "[DetailShell] event=child_launch_failed ${e.stackTraceToString()}" }
            return false
        }
    }

    private fun isProtocolDestination(intent: Intent): Boolean {
        if (!intent.isFreshDetailShellIntent()) return false
        val className = intent.component?.className ?: return false
        return try {
            // The class is loaded without initializing it. A class that is missing or fails to
            // link counts as not a shell.
            DetailShellActivity::class.java.isAssignableFrom(
                Class.forName(className, false, classLoader),
            )
        } catch (_: ClassNotFoundException) {
            false
        } catch (_: LinkageError) {
            false
        }
    }

    private fun registerChild(
        request: DetailShellPop.Request,
    ): ActivityResultLauncher<Intent> {
        val launcher = activityResultRegistry.register(
            "detail-shell:${request.id}",
            ActivityResultContracts.StartActivityForResult(),
        ) { result ->
            // Only the result of the currently pending child is consumed.
            if (pendingChild == request) {
                consumeShellResult(result.resultCode, result.data)
                // The callback fires once per launch, so the request ends here even when the
                // result did not match it.
                releaseChild(request)
            }
        }
        // Keep the launcher only if the request is still pending; otherwise drop it.
        if (pendingChild == request) {
            childLauncher = launcher
            return launcher
        }
        // A launcher for a request that is no longer pending is unregistered, not kept.
        unregisterAfterDispatch(launcher)
        return launcher
    }

    private fun releaseChild(request: DetailShellPop.Request) {
        if (pendingChild != request) return
        // Cleared first so a late callback for this request fails the pendingChild check.
        pendingChild = null
        val launcher = childLauncher
        if (launcher != null) unregisterAfterDispatch(launcher)
        childLauncher = null
    }

    private fun unregisterAfterDispatch(launcher: ActivityResultLauncher<Intent>) {
        // Unregisters now and once more after the current main-thread message.
        launcher.unregister()
        resultCleanup.post { launcher.unregister() }
    }

    /**
     * Consumes a result of the pending hosted child. Returns true when the
     * result asked for more pops and this shell finished via [DetailShellPop.finish].
     */
    internal fun consumeShellResult(resultCode: Int, data: Intent?): Boolean {
        val request = pendingChild ?: return false
        // A result whose id or subject differs is ignored, and the child stays pending.
        if (DetailShellPop.request(data) != request) return false
        // Released before the result code is checked, so any matching result ends the pending
        // state, including a cancel.
        releaseChild(request)
        if (resultCode != DetailShellPop.RESULT_POP_MORE) return false

        // A missing extra gives 0, which finishes nothing.
        val remaining = data?.getIntExtra(DetailShellPop.EXTRA_REMAINING, 0) ?: 0
        // Remaining 2 finishes this shell and asks its own host to pop 1 more.
        return remaining > 0 && DetailShellPop.finish(this, remaining)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Restore request state before super.onCreate.
        pendingChild = readRequest(
            savedInstanceState,
            STATE_PENDING,
        )
        inheritedShellRequest = if (savedInstanceState != null) {
            readRequest(savedInstanceState, STATE_ORIGIN)
        } else {
            DetailShellPop.request(intent)
        }
        super.onCreate(savedInstanceState)

        // The default result is a cancel carrying the request. The host can then match it and
        // release its pending child even when this shell closes without setting a result.
        inheritedShellRequest?.let { request ->
            setResult(Activity.RESULT_CANCELED, request.writeTo(Intent()))
        }

        val container = FrameLayout(this).apply {
            id = R.id.detail_shell_container
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
            )
        }
        setContentView(container)

        // Re-register the launcher for a child that was pending before recreation.
        pendingChild?.let(::registerChild)

        // After recreation the fragment manager restores the page, so a page is only created on a
        // fresh start.
        if (savedInstanceState == null && !isFinishing) {
            val page = createPage()
            if (page == null) {
                L.w { "[DetailShell] no page shell=${javaClass.simpleName}" }
                finish()
                return
            }
            supportFragmentManager.beginTransaction()
                .replace(R.id.detail_shell_container, page)
                .commit()
        }
    }

    /** The Fragment this shell hosts, created on a fresh start only. Return null to finish instead. */
    protected abstract fun createPage(): Fragment?

    override fun onSaveInstanceState(outState: Bundle) {
        writeRequest(outState, STATE_PENDING, pendingChild)
        writeRequest(outState, STATE_ORIGIN, inheritedShellRequest)
        super.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        // onSaveInstanceState has already run by this point, so clearing here keeps the saved
        // pending request.
        childLauncher?.unregister()
        childLauncher = null
        pendingChild = null
        super.onDestroy()
    }

    private fun readRequest(
        bundle: Bundle?,
        prefix: String,
    ): DetailShellPop.Request? {
        // A blank or absent id means no request was saved.
        val id = bundle?.getString("$prefix.id")?.takeIf { it.isNotBlank() }
            ?: return null
        return DetailShellPop.Request(
            id = id,
            subjectId = bundle.getString("$prefix.subject"),
        )
    }

    private fun writeRequest(
        bundle: Bundle,
        prefix: String,
        request: DetailShellPop.Request?,
    ) {
        // Nothing is written for null, so readRequest returns null for it.
        request ?: return
        bundle.putString("$prefix.id", request.id)
        bundle.putString("$prefix.subject", request.subjectId)
    }

    private companion object {
        const val STATE_PENDING = "detail_shell.pending"
        const val STATE_ORIGIN = "detail_shell.origin"
    }
}
