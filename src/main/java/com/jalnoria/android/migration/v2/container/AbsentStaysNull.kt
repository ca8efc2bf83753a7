package com.jalnoria.android.migration.v2.container

/**
 * Marks a reference field whose absence means "no such thing": [AbsentDefaults] leaves it null even
 * when its type would otherwise get an empty default.
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class AbsentStaysNull
