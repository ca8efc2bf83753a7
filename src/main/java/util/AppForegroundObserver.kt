package util

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Whether any of the app's activities is started, from the process lifecycle, and listeners told
 * when the app comes to the foreground or goes to the background. Listeners are called on the
 * main thread.
 */
object AppForegroundObserver {

    interface Listener {
        fun onForeground() {}
        fun onBackground() {}
    }

    private val listeners = CopyOnWriteArraySet<Listener>()

    private val observer = object : DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) = listeners.forEach { it.onForeground() }
        override fun onStop(owner: LifecycleOwner) = listeners.forEach { it.onBackground() }
    }

    init {
        onMain { ProcessLifecycleOwner.get().lifecycle.addObserver(observer) }
    }

    fun isForegrounded(): Boolean =
        ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)

    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    private fun onMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else Handler(Looper.getMainLooper()).post(block)
    }
}
