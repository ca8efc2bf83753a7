package com.jalnoria.android.chat.translate.backend

import com.jalnoria.android.chat.translate.ModelId

// 翻译后端抽象。
interface TranslateBackend {
    /** 消息翻译。 */
    suspend fun translate(text: String, sourceCode: String, targetCode: String): String

    /** 语种识别，返回语种码。 */
    suspend fun identifyLanguage(text: String): String?

    /** 翻译前按源/目标语种预热。 */
    suspend fun warmUp(sourceCode: String, targetCode: String)

    /** 某模型是否已下载。 */
    suspend fun isModelDownloaded(model: ModelId): Boolean

    /** 下载某模型。 */
    suspend fun downloadModel(model: ModelId)

    /** 当前设备是否支持该后端。 */
    fun isSupported(): Boolean

    /** 释放后端持有的客户端。 */
    fun releaseClients()
}
