/*
 * Translates chat text between on-device language models and maps every outcome to a
 * TranslateResult. translate first runs cheap gates (blank, over-length, target model missing),
 * then finds the source language through the backend, falling back to a Chinese/Latin character
 * count. It then calls the backend and sorts the output into translated or same-language results.
 * The only mutable state is idleReleaseJob: translate and warmUp restart it, and onTrimMemory
 * cancels it. Every release goes through releaseAll, which runs backend.releaseClients inside the
 * queue barrier.
 */
package com.jalnoria.android.chat.translate

import android.content.ComponentCallbacks2
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.utils.appScope
import com.jalnoria.android.chat.translate.backend.TranslateBackend
import com.jalnoria.android.chat.translate.model.DownloadTrigger
import com.jalnoria.android.chat.translate.model.TranslateModelStore
import dagger.Lazy
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 翻译编排器。
 *
 * - 公开方法 [translate] / [warmUp] / [releaseAll] / [onTrimMemory]
 * - 入口快速门控：空文本 / 过长 / 目标模型未就绪 不起 backend
 * - 需要的模型未就绪时，MANUAL 模式为每个模型调用下载方法，并返回 [TranslateResult.ModelNotReady]
 * - 自动释放：每次使用后重新计时，空闲超时后 release；trim 级别不低于
 *   [ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN] 时立即 release
 */
@Singleton
class TranslateEngine @Inject constructor(
    private val modelStore: TranslateModelStore,
    private val backend: TranslateBackend,
    private val queue: Lazy<TranslateQueue>,
) {
    companion object {
        private const val MAX_TEXT_LENGTH = 4096
        /**
         * 5 × 60 × 1000 = 300000 ms, so clients are released five minutes after the last use.
         */
        private const val IDLE_RELEASE_MS = 5 * 60 * 1000L
        private const val CHAR_RATIO_THRESHOLD = 0.5
        /**
         * Characters in this CJK ideograph range count as Chinese in guessByCharRatio; all other
         * non-Latin characters are ignored.
         */
        private val CHINESE_RANGE = '一'..'龥'

        /** 自动翻译仅支持源语言 zh / en。 */
        private val AUTO_SOURCES = setOf("zh", "en")
    }

    /**
     * Holds at most one pending release, because armIdleRelease cancels the previous job before
     * storing a new one.
     */
    private var idleReleaseJob: Job? = null

    // region 公开 API

    /**
     * 翻译 [text] 到 [target]。除协程取消外，backend 失败表达为 [TranslateResult.Failed]。
     *
     * 模型缺失时返回 [TranslateResult.ModelNotReady]，按 [mode] 决定是否拉取：
     * [TranslateMode.MANUAL] 触发下载，[TranslateMode.AUTO] 不下载。
     */
    suspend fun translate(
        text: String,
        target: TranslateLang,
        mode: TranslateMode,
    ): TranslateResult {
        if (text.isBlank()) return TranslateResult.Unsupported(TranslateResult.Reason.EMPTY)
        if (text.length > MAX_TEXT_LENGTH) return TranslateResult.Unsupported(TranslateResult.Reason.TOO_LONG)
        // A missing target model returns before the idle timer is armed, so requests rejected by
        // these gates never extend client lifetime.
        if (!modelStore.isReady(target)) {
            val required = modelStore.requiredModels(target)
            requestModels(required, mode)
            return TranslateResult.ModelNotReady(required)
        }

        armIdleRelease()

        // 源语言无法判定时：MANUAL 按 en 处理，AUTO 视为不支持。
        val source = detectSource(text)
            ?: if (mode == TranslateMode.MANUAL) "en"
            else return TranslateResult.Unsupported(TranslateResult.Reason.LANGUAGE_NOT_SUPPORTED)
        // In AUTO mode a detected language such as "fr" is rejected here even when its model
        // exists.
        if (mode == TranslateMode.AUTO && source !in AUTO_SOURCES) {
            return TranslateResult.Unsupported(TranslateResult.Reason.LANGUAGE_NOT_SUPPORTED)
        }
        // Example: Chinese text with target ZH never reaches the backend; MANUAL gets the original
        // text back, AUTO gets SameLanguage.
        if (source == target.code) return sameLanguage(text, source, mode)

        // 源语言非 en 且其模型未就绪 → 视作 ModelNotReady（MANUAL 时触发下载）。
        if (source != "en" && !modelStore.isReady(ModelId(source))) {
            val required = setOf(ModelId(source))
            requestModels(required, mode)
            return TranslateResult.ModelNotReady(required)
        }

        // The try covers only the backend call, so readiness failures above surface as
        // ModelNotReady rather than Failed.
        return try {
            val out = backend.translate(text = text, sourceCode = source, targetCode = target.code)
            // 输出与输入按 trim 比较相同时，按同语言处理。
            if (out.trim() == text.trim()) sameLanguage(text, source, mode)
            else TranslateResult.Translated(out, source)
        } catch (e: CancellationException) {
            throw e  // 协程取消必须保留传播
        } catch (e: Exception) {
            L.e { "[Translate] engine error source=$source target=${target.code}: ${e.stackTraceToString()}" }
            TranslateResult.Failed(e)
        }
    }

    /** 预热通往 [target] 的 backend，不触发下载。 */
    suspend fun warmUp(target: TranslateLang) {
        try {
            armIdleRelease()
            // Warms the pair from the other supported language, e.g. target EN warms zh→en.
            val altTarget = if (target == TranslateLang.ZH) TranslateLang.EN else TranslateLang.ZH
            backend.warmUp(sourceCode = altTarget.code, targetCode = target.code)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            L.w { "[Translate] warmUp failed target=${target.code}: ${e.stackTraceToString()}" }
        }
    }

    /** 经 [TranslateQueue.barrier] 排队后释放所有缓存 client。 */
    suspend fun releaseAll() {
        // The queue is resolved lazily here, on the first release.
        queue.get().barrier { backend.releaseClients() }
    }

    /** 处理系统 onTrimMemory 事件。 */
    fun onTrimMemory(level: Int) {
        if (level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            // The pending timer is cancelled so that it does not trigger a second release after
            // this one.
            idleReleaseJob?.cancel()
            appScope.launch { releaseAll() }
        }
    }

    // endregion

    // region 翻译路径

    /** "原文即译文"分支：MANUAL 模式返回原文供 UI 展示，AUTO 模式返回 SameLanguage。 */
    private fun sameLanguage(text: String, source: String, mode: TranslateMode): TranslateResult =
        if (mode == TranslateMode.MANUAL) TranslateResult.Translated(text, source)
        else TranslateResult.SameLanguage

    /** MANUAL 模式下委托 modelStore 下载。 */
    private fun requestModels(models: Set<ModelId>, mode: TranslateMode) {
        if (mode == TranslateMode.MANUAL) {
            models.forEach { modelStore.ensureDownloaded(it, DownloadTrigger.MANUAL_TRANSLATE) }
        }
    }

    /**
     * 由 backend 识别源语言。
     *
     * 识别失败或返回 null 时走 [guessByCharRatio]。
     * CancellationException 必须重新抛出。
     */
    private suspend fun detectSource(text: String): String? = (try {
        backend.identifyLanguage(text)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        L.w { "[Translate] identify failed len=${text.length}: ${e.stackTraceToString()}" }
        null
    }) ?: guessByCharRatio(text)

    /**
     * 字符比例启发式 fallback：仅区分 zh / en；中文字符在中文与拉丁字母中占比超 50% 视为 zh，否则视为 en。
     * 两类字符都没有时返回 null。
     */
    private fun guessByCharRatio(text: String): String? {
        var chineseChars = 0
        var tracked = 0
        for (ch in text) {
            if (ch in CHINESE_RANGE) {
                chineseChars++
                tracked++
            } else if ((ch in 'a'..'z') || (ch in 'A'..'Z')) {
                tracked++
            }
        }
        // Example: "123 !!" has no tracked characters and yields null; translate then uses "en" in
        // MANUAL mode and rejects the text in AUTO mode.
        if (tracked == 0) return null
        // Example: "Hi你好" has 2 Chinese characters out of 4 tracked, a ratio of exactly 0.5, which
        // is not above the threshold, so the result is "en".
        return if (chineseChars.toDouble() / tracked > CHAR_RATIO_THRESHOLD) "zh" else "en"
    }

    // endregion

    // region 自动释放

    private fun armIdleRelease() {
        idleReleaseJob?.cancel()
        // Launched in appScope rather than the caller's scope, so the delayed release survives the
        // end of the translate call.
        idleReleaseJob = appScope.launch {
            delay(IDLE_RELEASE_MS)
            releaseAll()
        }
    }

    // endregion
}
