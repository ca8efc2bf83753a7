package com.jalnoria.android.base.utils

import android.app.Application
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** The running application; set by the Application's onCreate before anything reads it. */
lateinit var application: Application

/** Process-wide scope for work that outlives any screen; a failing child does not cancel the others. */
val appScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

/** The singleton component's [GlobalHiltEntryPoint], for code that Hilt does not inject. */
val globalServices: GlobalHiltEntryPoint
    get() = EntryPointAccessors.fromApplication(application, GlobalHiltEntryPoint::class.java)
