package com.jalnoria.android.translate

import com.jalnoria.android.chat.translate.ModelId
import com.jalnoria.android.chat.translate.backend.TranslateBackend
import com.jalnoria.android.chat.translate.backend.TranslateBackendException
import javax.inject.Inject

/**
 * The translate backend of this build: it has no on-device translator, so it reports itself
 * unsupported and every translation or download fails as UNSUPPORTED.
 */
class UnavailableTranslateBackend @Inject constructor() : TranslateBackend {
    override suspend fun translate(text: String, sourceCode: String, targetCode: String): String = unsupported()

    override suspend fun identifyLanguage(text: String): String? = null

    override suspend fun warmUp(sourceCode: String, targetCode: String) = Unit

    override suspend fun isModelDownloaded(model: ModelId): Boolean = false

    override suspend fun downloadModel(model: ModelId): Unit = unsupported()

    override fun isSupported(): Boolean = false

    override fun releaseClients() = Unit

    private fun unsupported(): Nothing = throw TranslateBackendException(TranslateBackendException.Kind.UNSUPPORTED)
}
