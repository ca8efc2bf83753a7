package com.jalnoria.android.base.utils

import android.app.Application

/** Java-style access to the running [application]. */
object ApplicationHelper {
    val instance: Application get() = application
}
