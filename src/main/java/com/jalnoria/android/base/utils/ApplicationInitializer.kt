package com.jalnoria.android.base.utils

import android.app.Application
import android.content.Context
import androidx.startup.Initializer

/** Sets [application] as the process starts, before the Application's onCreate and its injection. */
class ApplicationInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        application = context.applicationContext as Application
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
