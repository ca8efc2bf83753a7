/*
 * Wraps one suspend call: it resolves the Chat-qualified HTTP client lazily and calls the device
 * activation endpoint through its HttpService proxy.
 */
package com.jalnoria.android.chat.websocket

import com.jalnoria.android.network.BaseResponse
import com.jalnoria.android.network.ChativeHttpClient
import com.jalnoria.android.network.HttpService
import com.jalnoria.android.network.di.ChativeHttpClientModule
import dagger.Lazy
import javax.inject.Inject
import javax.inject.Singleton

/**
 * 激活设备：经 Chat 通道的 [HttpService.activateDevice] 发起 activate 请求。
 */
@Singleton
class DeviceActivator @Inject constructor(
    @ChativeHttpClientModule.Chat private val chatHttpClient: Lazy<ChativeHttpClient>,
) {
    /**
     * The client is only obtained when this runs, not when the singleton is injected.
     */
    suspend fun activate(): BaseResponse<Any> =
        chatHttpClient.get().getService(HttpService::class.java).activateDevice()
}
