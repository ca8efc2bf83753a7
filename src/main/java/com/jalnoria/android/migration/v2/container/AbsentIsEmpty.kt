package com.jalnoria.android.migration.v2.container

/**
 * Marks a String field whose absence means "empty string": when it is null, [AbsentDefaults]
 * restores `""` rather than leaving it null.
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class AbsentIsEmpty
