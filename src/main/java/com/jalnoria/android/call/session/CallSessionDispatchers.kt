package com.jalnoria.android.call.session

import kotlinx.coroutines.CoroutineDispatcher

/** The dispatchers a call session runs on (main for state and UI, io for server work). */
class CallSessionDispatchers(val main: CoroutineDispatcher, val io: CoroutineDispatcher)
