/*
 * A one-argument callable bound to a fragment that forwards each string to that fragment's
 * onNameEdited; the name, signature and arity passed to the base describe that target.
 */
package com.jalnoria.android.login

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

internal class NameEditedReference(receiver: Any) :
    FunctionReferenceImpl(
        1,
        receiver,
        ContactProfileSettingFragment::class.java,
        "onNameEdited",
        "onNameEdited(Ljava/lang/String;)V",
        0
    ),
    Function1<String, Any?> {

    override operator fun invoke(p1: String): Any? =
        (this.receiver as ContactProfileSettingFragment).onNameEdited(p1)
}
