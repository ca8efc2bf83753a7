package com.jalnoria.android.chat.group

import android.app.Application
import com.jalnoria.android.base.utils.application
import com.jalnoria.android.chat.contacts.data.ContactorUtil
import com.jalnoria.android.network.ChativeHttpClient
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.jalnoria.app.database.DiDatabaseEntryPoint
import org.jalnoria.app.database.WCDB

/**
 * Test application whose singleton component holds the database and the chat client a test points
 * at its loopback server, so `wcdb` and ContactorUtil reach them as in the running program.
 */
class GroupsTestApp : Application(), GeneratedComponentManager<Any> {
    lateinit var chatClient: ChativeHttpClient

    private val component by lazy {
        val database = WCDB(this, CoroutineScope(Dispatchers.Unconfined))
        object : GeneratedComponent, DiDatabaseEntryPoint, ContactorUtil.EntryPoint {
            override fun getWcdb(): WCDB = database
            override val httpClient: ChativeHttpClient get() = chatClient
        }
    }

    override fun onCreate() {
        super.onCreate()
        application = this
    }

    override fun generatedComponent(): Any = component
}
