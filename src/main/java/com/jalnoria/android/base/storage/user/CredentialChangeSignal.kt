package com.jalnoria.android.base.storage.user

import com.jalnoria.android.base.migration.pause.MigrationPauseScope
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The hash of the installed credential (baseAuth), published by the user manager whenever the
 * stored user data is loaded or changed; null while no credential is installed.
 */
@Singleton
class CredentialChangeSignal @Inject constructor() {
    private val hash = MutableStateFlow<String?>(null)
    private val loaded = CompletableDeferred<String?>()

    val credentialHash: StateFlow<String?> get() = hash

    /** True once the stored user data has been read. */
    val isLoaded: Boolean get() = loaded.isCompleted

    /** Completes with the credential hash of the first load. */
    val firstLoad: Deferred<String?> get() = loaded

    internal fun publish(baseAuth: String?) {
        val next = baseAuth?.takeIf { it.isNotBlank() }?.let(MigrationPauseScope::credentialHash)
        hash.value = next
        loaded.complete(next)
    }
}
