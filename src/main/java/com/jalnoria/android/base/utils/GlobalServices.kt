/*
 * Hands callers without injection the shared [globalServices] entry point.
 */
package com.jalnoria.android.base.utils

fun getGlobalServices(): GlobalHiltEntryPoint = globalServices
