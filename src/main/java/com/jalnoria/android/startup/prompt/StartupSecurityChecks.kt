package com.jalnoria.android.startup.prompt

import android.content.Context
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.utils.appScope
import com.jalnoria.android.security.SecurityLib
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Owns the startup security checks (emulator / rooted device).
 *
 * Detected warnings are exposed through [pending].
 */
@Singleton
class StartupSecurityChecks @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    private val checked = AtomicBoolean(false)
    private val _pending = MutableStateFlow<List<SecurityWarning>>(emptyList())
    val pending: StateFlow<List<SecurityWarning>> = _pending.asStateFlow()

    /** Runs once per process lifetime. */
    fun ensureChecked() {
        // compareAndSet lets concurrent callers launch the checks only once. The flag is never
        // reset, even if the coroutine fails.
        if (!checked.compareAndSet(false, true)) return
        appScope.launch {
            val results = buildList {
                // A check returning false yields a warning.
                if (!SecurityLib.checkEmulator()) add(SecurityWarning.EMULATOR)
                if (!SecurityLib.checkRoot()) add(SecurityWarning.ROOT)
            }
            // With no warnings, pending keeps its current value.
            if (results.isNotEmpty()) {
                L.w { "[StartupPrompt] security warnings=${results.joinToString(",")}" }
                // Replaces the list wholesale, so an ignore() made before this point is lost.
                _pending.value = results
            }
        }
    }

    /** Removes the warning from the pending list; not persisted. */
    fun ignore(warning: SecurityWarning) {
        // update makes the removal atomic against concurrent ignores. Only the first matching
        // entry is removed.
        _pending.update { it - warning }
    }
}
