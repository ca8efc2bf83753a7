package com.jalnoria.android.chat.translate.model

import com.jalnoria.android.chat.translate.ModelId

internal suspend fun TranslateModelStore.downloadFromNetwork(model: ModelId, trigger: DownloadTrigger) {
    // Network downloads always dispatch with authorized set to false.
    dispatchDownload(
        model = model,
        trigger = trigger,
        authorized = false,
    )
}
