package org.jalnoria.app.database

import android.app.Application
import com.jalnoria.android.base.utils.application
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * Test application whose singleton component holds only the database, so the app's global
 * `wcdb` handle reaches a fresh [WCDB] the way it does in the running program.
 */
class DatabaseTestApp : Application(), GeneratedComponentManager<Any> {
    private val component by lazy {
        val database = WCDB(this, CoroutineScope(Dispatchers.Unconfined))
        object : GeneratedComponent, DiDatabaseEntryPoint {
            override fun getWcdb(): WCDB = database
        }
    }

    override fun onCreate() {
        super.onCreate()
        application = this
    }

    override fun generatedComponent(): Any = component
}
