package com.jalnoria.android.base.utils

import kotlinx.coroutines.CoroutineScope

fun getAppScope(): CoroutineScope = appScope
