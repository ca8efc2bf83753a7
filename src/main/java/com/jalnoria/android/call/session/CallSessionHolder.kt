package com.jalnoria.android.call.session

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** Holds the one call session that runs at a time, from its start until it ends. */
@Singleton
class CallSessionHolder @Inject constructor(private val sessionFactory: CallSession.Factory) {
    private val mutableCurrent = MutableStateFlow<CallSession?>(null)
    val current: StateFlow<CallSession?> = mutableCurrent.asStateFlow()

    /** Starts a session; null while another one runs. */
    fun start(params: CallSessionParams, callbackToActivity: (CallSession) -> Unit): CallSession? {
        val session = sessionFactory.create(params, callbackToActivity)
        if (!mutableCurrent.compareAndSet(null, session)) return null
        session.onEnd = { mutableCurrent.compareAndSet(session, null) }
        session.start()
        return session
    }
}
