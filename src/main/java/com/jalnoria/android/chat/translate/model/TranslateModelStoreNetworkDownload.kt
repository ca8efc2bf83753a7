package com.jalnoria.android.chat.translate.model

import com.jalnoria.android.chat.translate.ModelId

internal suspend fun TranslateModelStore.downloadFromNetwork(model: ModelId, trigger: DownloadTrigger) {
    // Network downloads always dispatch within the failure backoff.
    dispatchDownload(
        model = model,
        trigger = trigger,
        ignoreBackoff = false,
    )
}
