/*
 * Stands in for the Hilt application component in Robolectric tests. The component is a dynamic
 * proxy over the listed entry-point interfaces, and each call on it runs the supplier stored in
 * `services` under the called method's name, or throws `UnsupportedOperationException` if there is
 * none. The proxy and database are built lazily on the first `generatedComponent()` call.
 * `onCreate` publishes this instance as the global `application` and initialises
 * `ApplicationDependencies`, so a test fills `services` before its code reaches the component.
 */
package com.jalnoria.android.chat.jobs

import android.app.Application
import com.jalnoria.android.base.utils.GlobalHiltEntryPoint
import com.jalnoria.android.base.utils.application
import com.jalnoria.android.chat.dependencies.ApplicationDependencies
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.jalnoria.app.database.DiDatabaseEntryPoint
import org.jalnoria.app.database.WCDB

/**
 * Test application standing in for the app's singleton component, so a test chooses each job's
 * stack: it holds the database and answers each entry-point method the test put in [services], by name.
 */
class SendTestApp : Application(), GeneratedComponentManager<Any> {
    /**
     * Keys are bare method names, so same-named methods on different entry points share one
     * supplier. The supplier runs again on every call, so a lambda that constructs an object hands
     * out a new one each time.
     */
    val services = mutableMapOf<String, () -> Any?>()

    private val component by lazy {
        // `Dispatchers.Unconfined` starts coroutine work on the calling thread, up to its first
        // suspension.
        val database = WCDB(this, CoroutineScope(Dispatchers.Unconfined))
        // Set when the component is first built, so it replaces any `getWcdb` entry a test stored
        // earlier.
        services["getWcdb"] = { database }
        val entryPoints = arrayOf(
            GeneratedComponent::class.java, DiDatabaseEntryPoint::class.java, GlobalHiltEntryPoint::class.java,
            ApplicationDependencies.DependenciesEntryPoint::class.java, SettingSyncJob.Factory.EntryPoint::class.java,
            PushReadReceiptSendJob.Factory.EntryPoint::class.java, PushTextSendJob.Factory.EntryPoint::class.java, PushReactionSendJob.Factory.EntryPoint::class.java,
            PushActivityNoticeSendJob.Factory.FactoryEntryPoint::class.java, PushForwardNoticeSendJob.Factory.FactoryEntryPoint::class.java, PushMarkAsUnreadSendJob.Factory.EntryPoint::class.java,
        )
        // The handler ignores the target and arguments and looks up only `method.name`. `equals`,
        // `hashCode` and `toString` calls also reach it, so they throw too unless registered.
        java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, entryPoints) { _, method, _ ->
            (services[method.name] ?: throw UnsupportedOperationException(method.name)).invoke()
        }
    }

    override fun onCreate() {
        super.onCreate()
        application = this
        ApplicationDependencies.init(this)
    }

    override fun generatedComponent(): Any = component
}
