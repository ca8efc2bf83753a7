package com.jalnoria.android

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Before each test: a test that ended while Compose's main-thread dispatcher had a frame or a trampoline run scheduled
 * leaves it waiting for a message that Robolectric dropped between tests, and no screen recomposes in this JVM after that.
 * Clears its flags, so that the next dispatch schedules a run again (a message posted here would be dropped as well).
 * Found by Robolectric through META-INF/services.
 */
class ComposeDispatcherRestart : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        val loader = Thread.currentThread().contextClassLoader
        val type = runCatching { Class.forName("androidx.compose.ui.platform.AndroidUiDispatcher", false, loader) }.getOrNull() ?: return
        val made = type.getDeclaredField("Main\$delegate").apply { isAccessible = true }.get(null) as Lazy<*>
        if (!made.isInitialized()) return
        // The sandbox loads its own kotlinx classes, so the dispatcher is reached by reflection alone.
        val main = (made.value as kotlin.coroutines.CoroutineContext).fold<Any?>(null) { found, element -> found ?: element.takeIf { type.isInstance(it) } }
        for (name in listOf("scheduledTrampolineDispatch", "scheduledFrameDispatch")) {
            type.getDeclaredField(name).apply { isAccessible = true }.setBoolean(main, false)
        }
    }
}
