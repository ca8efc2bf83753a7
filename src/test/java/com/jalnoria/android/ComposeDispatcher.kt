package com.jalnoria.android

/**
 * A test that failed inside a composition earlier in this JVM can leave Compose's main-thread dispatcher waiting for a
 * message that Robolectric dropped between tests, and no screen recomposes after that: clear its flags and run what it holds.
 */
fun restartComposeDispatcher() {
    val main = androidx.compose.ui.platform.AndroidUiDispatcher.Main[kotlinx.coroutines.CoroutineDispatcher]!!
    for (name in listOf("scheduledTrampolineDispatch", "scheduledFrameDispatch")) {
        main.javaClass.getDeclaredField(name).apply { isAccessible = true }.setBoolean(main, false)
    }
    main.dispatch(kotlin.coroutines.EmptyCoroutineContext, Runnable {})
}
