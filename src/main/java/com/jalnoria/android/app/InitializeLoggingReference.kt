/*
 * Zero-argument callable that casts its receiver to TempTalkApplication and calls
 * initializeLogging. Any other receiver throws ClassCastException.
 */
package com.jalnoria.android.app

import kotlin.jvm.internal.FunctionReferenceImpl

internal class InitializeLoggingReference(receiver: Any?) : FunctionReferenceImpl(
    0, receiver, TempTalkApplication::class.java, "initializeLogging", "initializeLogging()V", 0
), Function0<Any?> {
    override fun invoke(): Any? = (this.receiver as TempTalkApplication).initializeLogging()
}
