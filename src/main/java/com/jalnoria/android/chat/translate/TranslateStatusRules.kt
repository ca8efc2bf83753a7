package com.jalnoria.android.chat.translate

import jalnoria.android.messageserialization.model.TranslateData
import jalnoria.android.messageserialization.model.TranslateStatus

/** The status a row shows: a message without translate data shows none. */
fun TranslateData?.effectiveStatus(): TranslateStatus = this?.translateStatus ?: TranslateStatus.Invisible

/** Auto translation starts only for a message that shows no translation and is not on its way. */
fun TranslateStatus.canAutoTrigger(): Boolean = this == TranslateStatus.Invisible

/** Final states are stored; in-flight and retryable failures live only in the overlay. */
fun TranslateStatus.isPersistable(): Boolean =
    this != TranslateStatus.Translating && this != TranslateStatus.Failed && this != TranslateStatus.FailedModel
