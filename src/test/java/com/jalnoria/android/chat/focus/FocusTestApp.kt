package com.jalnoria.android.chat.focus

import android.app.Application
import com.google.gson.Gson
import com.jalnoria.android.base.activity.ActivityProvider
import com.jalnoria.android.base.utils.GlobalHiltEntryPoint
import com.jalnoria.android.base.utils.application
import com.jalnoria.android.chat.focus.invalid.FocusLeaveNotice
import com.jalnoria.android.network.MemoryUserManager
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.jalnoria.app.database.DiDatabaseEntryPoint
import org.jalnoria.app.database.WCDB

/**
 * Test application whose singleton component holds what the focus code reaches through entry
 * points: the database, the signed-in account and the focus repository.
 */
class FocusTestApp : Application(), GeneratedComponentManager<Any> {
    var myId = ""
    val users = MemoryUserManager()
    lateinit var repository: GroupFocusRepository

    private val component by lazy {
        val database = WCDB(this, CoroutineScope(Dispatchers.Unconfined))
        object : GeneratedComponent, DiDatabaseEntryPoint, GlobalHiltEntryPoint, FocusLeaveNotice.RepositoryEntryPoint {
            override fun getWcdb(): WCDB = database
            override fun groupFocusRepository(): GroupFocusRepository = repository
            override val myId get() = this@FocusTestApp.myId
            override val userManager get() = users
            override val gson get() = Gson()
            override val logoutManager get() = error("unused")
            override val environmentHelper get() = error("unused")
            override val notificationUtil get() = error("unused")
            override val globalConfigsManager get() = error("unused")
            override val activityProvider: ActivityProvider get() = error("unused")
            override val httpClient get() = error("unused")
        }
    }

    override fun onCreate() {
        super.onCreate()
        application = this
    }

    override fun generatedComponent(): Any = component
}
