package com.jalnoria.android.base.utils

import android.content.Context
import javax.inject.Inject
import javax.inject.Singleton

/** Shared by the notification builders of the process; Dagger hands one to each of them. */
@Singleton
class NotificationRepostGuard @Inject constructor(private val context: Context)
