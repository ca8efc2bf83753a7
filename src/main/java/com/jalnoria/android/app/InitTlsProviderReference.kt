/*
 * Zero-argument callable that casts its receiver to TempTalkApplication and calls initTlsProvider.
 * Any other receiver throws ClassCastException.
 */
package com.jalnoria.android.app

import kotlin.jvm.internal.FunctionReferenceImpl

internal class InitTlsProviderReference(receiver: Any?) : FunctionReferenceImpl(
    0, receiver, TempTalkApplication::class.java, "initTlsProvider", "initTlsProvider()V", 0
), Function0<Any?> {
    override fun invoke(): Any? = (this.receiver as TempTalkApplication).initTlsProvider()
}
