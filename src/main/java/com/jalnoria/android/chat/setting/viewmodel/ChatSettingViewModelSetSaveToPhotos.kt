package com.jalnoria.android.chat.setting.viewmodel

/**
 * 内存更新保存到图库配置
 */
internal fun ChatSettingViewModel.setSaveToPhotos(saveToPhotos: Int?) =
    _conversationSet.value?.let { _conversationSet.value = it.copy(save_to_photos = saveToPhotos) }
