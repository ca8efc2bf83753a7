@file:JvmName("JobSchedulerSchedulerKt")

package com.jalnoria.android.chat.jobmanager

/**
 * Constraint order is irrelevant: key parts "b","a" give "a-b" either way. Constraints without key
 * parts share one id.
 */
fun persistentJobId(constraints: List<Constraint>): Int =
    constraints.mapNotNull { it.jobSchedulerKeyPart }.sorted().joinToString("-").hashCode()
