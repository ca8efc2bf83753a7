/*
 * Coordinates translation for one conversation by keeping a messageId-to-TranslateData overlay
 * that the UI reads, layered over the translateData already stored on window messages. start()
 * must run first: it subscribes to queue completions for this coordinator's two owner keys, to the
 * conversation's translate setting and to model state. Auto translations are submitted through the
 * queue, and their results are gathered in pendingResults and flushed to the overlay and the
 * database in batches. Manual translations and translate-off write the overlay at once and persist
 * a single entry. close() cancels both owners, drains unflushed results and persists them in
 * appScope. Every write is skipped once the queue generation differs from the one captured at
 * construction.
 */
package com.jalnoria.android.chat.translate

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.utils.appScope
import com.jalnoria.android.base.utils.globalServices
import com.jalnoria.android.chat.ChatMessageListBehavior
import com.jalnoria.android.chat.message.ChatMessage
import com.jalnoria.android.chat.message.TextChatMessage
import com.jalnoria.android.chat.setting.ConversationSettingsManager
import com.jalnoria.android.chat.translate.backend.TranslateBackend
import com.jalnoria.android.chat.translate.model.DownloadTrigger
import com.jalnoria.android.chat.translate.model.ModelState
import com.jalnoria.android.chat.translate.model.TranslateModelStore
import com.jalnoria.android.messageserialization.db.store.DBMessageStore
import com.jalnoria.android.messageserialization.db.store.DBRoomStore
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import jalnoria.android.messageserialization.For
import jalnoria.android.messageserialization.model.TranslateData
import jalnoria.android.messageserialization.model.TranslateStatus
import jalnoria.android.messageserialization.model.TranslateTargetLanguage
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import org.jalnoria.app.database.hydration.MessageHydrator
import org.jalnoria.app.database.models.MessageModel

/**
 * 单会话的自动翻译协调器。
 *
 * 持有"消息 → 译文"覆盖层、自动翻译的目标语言与首屏/增量自动翻译；
 * 手动翻译与关闭翻译同样写入这份覆盖层，并按需落库。
 */
class AutoTranslateCoordinator @AssistedInject constructor(
    @Assisted internal val forWhat: For,
    @Assisted private val scope: CoroutineScope,
    internal val queue: TranslateQueue,
    private val engine: TranslateEngine,
    internal val modelStore: TranslateModelStore,
    private val backend: TranslateBackend,
    internal val dbMessageStore: DBMessageStore,
    private val dbRoomStore: DBRoomStore,
    private val conversationSettingsManager: ConversationSettingsManager,
    internal val messageHydrator: MessageHydrator,
) {
    /** messageId → 译文覆盖层。 */
    internal val _overlay = MutableStateFlow<Map<String, TranslateData>>(emptyMap())
    /**
     * Read-only view of the overlay; currentData consults it before the window message's own
     * translateData, so an entry here always wins.
     */
    val overlay: StateFlow<Map<String, TranslateData>> = _overlay.asStateFlow()

    /** 当前窗口内的文本消息。 */
    internal val windowMessages = ConcurrentHashMap<String, TextChatMessage>()

    /** 最近一次窗口消息 id 集合 + 最大时间戳（新消息 diff 用）。 */
    @Volatile
    private var lastWindowIds: Set<String> = emptySet()

    /**
     * Only ever raised by onWindowAssembled; starting at Long.MIN_VALUE lets the first window's
     * timestamp replace it.
     */
    @Volatile
    private var lastWindowMaxTs: Long = Long.MIN_VALUE

    /**
     * Kept even while no target is set, so applySetting and the model-ready flow can rescan the
     * latest visible range later.
     */
    @Volatile
    private var lastVisibleIds: List<String> = emptyList()

    /**
     * Null means auto translation is off; only applySetting assigns it, and deliver drops auto
     * completions whose target no longer matches.
     */
    @Volatile
    internal var target: TranslateLang? = null

    /** 是否已应用过一次会话级翻译设置。 */
    @Volatile
    private var settingApplied = false

    /**
     * Set by close and checked in deliver and resumePendingManual so late completions and model
     * events do nothing.
     */
    @Volatile
    internal var closed = false

    /** 自动翻译的 owner key。 */
    internal val ownerKey = forWhat.id

    /** 手动翻译独立 owner key：取消自动队列时不影响手动请求。 */
    internal val manualOwnerKey = forWhat.id + "#manual"

    /** 已尝试过自动翻译的 attempt key。 */
    internal val attempted = ConcurrentHashMap.newKeySet<String>()

    /** 累积的自动翻译结果，延迟后整批回填覆盖层 + 落库。 */
    private val pendingResults = LinkedHashMap<String, TranslateData>()
    /**
     * At most one delayed flush is pending at a time; it is read and written only under batchLock.
     */
    private var flushJob: Job? = null
    private val batchLock = Any()

    /** 自动翻译提交的等待句柄（attempt key → 结果送达信号）。 */
    private val deliveries = ConcurrentHashMap<String, CompletableDeferred<Unit>>()

    /** 本会话的队列代次；代次变化后不再落库。 */
    private val startGeneration = queue.generation

    /** 用户关闭过翻译的消息，不再自动翻译。 */
    internal val userDisabled = ConcurrentHashMap.newKeySet<String>()

    /** 手动翻译的 attempt 令牌：每次手动翻译生成新令牌。 */
    internal val manualAttempt = ConcurrentHashMap<String, Any>()

    /** 等待模型就绪后再执行的手动翻译。 */
    internal val pendingManual = PendingManualTranslations()

    /** 对失败的消息按上次手动选择的目标语言重新发起手动翻译。 */
    fun retry(messageId: String) {
        // No-op unless the message is still in the current window and was translated manually
        // before.
        val msg = windowMessages[messageId] ?: return
        val pendingLang = manualTargets[messageId] ?: return
        translateManually(msg, pendingLang)
    }

    // ===== ① 生命周期 =====

    fun start() {
        // 完成流
        queue.completions.filter { it.owner == ownerKey || it.owner == manualOwnerKey }
            .onEach { onCompletion(it) }
            .launchIn(scope)

        // 会话级设置快照（DB IO）
        scope.launch(Dispatchers.IO) {
            // A failed DB read falls back to 0, which goes through applySetting like any stored
            // value.
            val setting = runCatching { dbRoomStore.getTranslateSetting(forWhat.id) }.getOrDefault(0)
            applySetting(setting)
        }
        // 设置变化（用户改语言/开关）
        conversationSettingsManager.conversationSettingUpdate
            .filter { it.conversationId == forWhat.id }
            .onEach { applySetting(it.translateSetting ?: 0) }
            .launchIn(scope)

        // 目标语言模型就绪 → 补扫一次首屏窗口
        modelStore.state.map { target?.let { lang -> modelStore.isReady(lang) } == true }
            .distinctUntilChanged()
            .filter { it }
            .onEach { onVisibleRange(lastVisibleIds, VisibleReason.FIRST_SCREEN) }
            .launchIn(scope)

        // 模型状态变化 → 兑现等待中的手动翻译
        modelStore.state
            .onEach { resumePendingManual(it) }
            .launchIn(scope)
    }

    /**
     * closed is set before anything else, so completions racing with close are dropped in deliver
     * rather than refilling pendingResults.
     */
    fun close() {
        closed = true
        queue.cancelOwner(ownerKey)
        queue.cancelOwner(manualOwnerKey)
        val drained = synchronized(batchLock) {
            flushJob?.cancel()
            flushJob = null
            // Only persistable statuses are kept for the final write; the rest are dropped with
            // the overlay's lifetime.
            val d = pendingResults.filter { it.value.translateStatus.isPersistable() }
            pendingResults.clear()
            d
        }
        windowMessages.clear()
        pendingManual.clear()
        // 释放仍在等待送达的调用方
        releaseDeliveries()
        // 尚未落库的批量译文在 appScope 中落库，不随会话关闭取消
        if (drained.isNotEmpty()) {
            // persistBatch still checks the queue generation, so a newer session stops this write.
            appScope.launch(Dispatchers.IO) { persistBatch(drained) }
        }
        L.i { "[Translate] coordinator closed room=${forWhat.id} drained=${drained.size}" }
    }

    // ===== ② 新入站消息（有时间预算的等待）=====

    /**
     * 对窗口之外的新消息提交自动翻译，并在预算时间内等待结果，
     * 随后回填覆盖层；超时则由批量回填兜底。
     */
    suspend fun awaitNewIncoming(behavior: ChatMessageListBehavior) {
        val lang = target ?: return
        // Without a target or a ready model, nothing is submitted and the caller does not wait.
        if (!modelStore.isReady(lang)) return
        val newMessages = selectNewIncoming(behavior)
        if (newMessages.isEmpty()) return

        val ownId = globalServices.myId
        val inputs = withContext(Dispatchers.IO) {
            // Each message is auto-submitted at most once per target (toCandidate records it in
            // attempted) until applySetting clears the set.
            buildTranslateInputs(newMessages.filter { currentData(it.id).effectiveStatus().canAutoTrigger() }, this@AutoTranslateCoordinator, ownId, lang)
        }
        if (inputs.isEmpty()) return

        val budgetStart = System.currentTimeMillis()
        // Each deferred completes when its completion has been handled in onCompletion, or when
        // releaseDeliveries runs.
        val deferreds = inputs.map { submitAuto(it, lang, TranslateQueue.Priority.NEW_INCOMING) }
        // Returns null after 400 ms; the result is only used for the log, and late results reach
        // the overlay through the delayed flush.
        val completed = withTimeoutOrNull(NEW_INCOMING_BUDGET_MS) { deferreds.awaitAll() }
        // Applies whatever arrived within the budget right away instead of waiting for the 800 ms
        // batch delay.
        flush()
        L.i {
            "[Translate] budget room=${forWhat.id} n=${inputs.size} hit=${completed != null} cost=${System.currentTimeMillis() - budgetStart}ms"
        }
    }

    // ===== ③ 窗口组装 =====

    fun onWindowAssembled(messages: List<ChatMessage>) {
        // Rebuilds window state: text messages are added and retainAll drops any id not in this
        // window. For example, window messages A (ts 5) and B (ts 9) give ids {A,B} and raise
        // lastWindowMaxTs to 9 unless it was already higher.
        val ids = HashSet<String>(messages.size)
        var maxTs = Long.MIN_VALUE
        messages.forEach { msg ->
            ids.add(msg.id)
            if (msg.systemShowTimestamp > maxTs) maxTs = msg.systemShowTimestamp
            if (msg is TextChatMessage) windowMessages[msg.id] = msg
        }
        windowMessages.keys.retainAll(ids)
        lastWindowIds = ids
        if (maxTs > lastWindowMaxTs) lastWindowMaxTs = maxTs
    }

    // ===== ④ 可见区 =====

    fun onVisibleRange(messageIds: List<String>, reason: VisibleReason) {
        lastVisibleIds = messageIds
        val lang = target ?: return
        if (messageIds.isEmpty() || !modelStore.isReady(lang)) return
        scope.launch {
            // FIRST_SCREEN caps the scan at 10 ids; other reasons take all ids. For example, 25
            // ids on first screen means the first 10, minus those whose status cannot
            // auto-trigger.
            val maxBudget = if (reason == VisibleReason.FIRST_SCREEN) FIRST_SCREEN_MAX else messageIds.size
            val capped = messageIds.take(maxBudget).filter { currentData(it).effectiveStatus().canAutoTrigger() }
            flushVisibleRange(capped, this@AutoTranslateCoordinator, lang, reason)
        }
    }

    // ===== ⑤ 手动翻译 =====

    /** 每条消息最近一次手动翻译的目标语言。 */
    private val manualTargets = ConcurrentHashMap<String, TranslateTargetLanguage>()

    fun translateManually(message: TextChatMessage, targetLanguage: TranslateTargetLanguage) {
        // Any target language other than ZH is treated as EN.
        val lang = if (targetLanguage == TranslateTargetLanguage.ZH) TranslateLang.ZH else TranslateLang.EN
        val body = manualBody(message)
        if (body.isNullOrBlank()) return
        // The previous data is copied, so text already translated into the other language is kept
        // while the status changes.
        val prev = currentData(message.id) ?: EMPTY_TRANSLATE_DATA
        manualTargets[message.id] = targetLanguage
        // 用户直接翻译：放弃旧的等待，并撤销关闭状态
        pendingManual.remove(message.id)
        userDisabled.remove(message.id)
        // The overlay shows Translating immediately, before any model work starts.
        _overlay.update { it + (message.id to prev.copy(translateStatus = TranslateStatus.Translating)) }

        // The token is compared by identity; a fresh Any() cannot match an older run's token.
        val attemptToken = Any()
        manualAttempt[message.id] = attemptToken
        // A newer translateManually call for the same message replaces the token, and this run
        // then stops; a model that is not ready leaves the request waiting in pendingManual.
        scope.launch { runManualTranslation(prev, lang, message, targetLanguage, attemptToken, body) }
    }

    // ===== ⑥ 关闭翻译 =====

    fun translateOff(message: TextChatMessage) {
        // A message with no translation data has nothing to turn off.
        val prev = currentData(message.id) ?: return
        val fresh = prev.copy(translateStatus = TranslateStatus.Invisible)
        _overlay.update { it + (message.id to fresh) }
        // userDisabled makes deliver discard later auto and manual results for this message, and
        // keeps resumePendingManual from restarting it.
        userDisabled.add(message.id)
        // 丢掉该消息等待中的手动翻译
        pendingManual.remove(message.id)
        // persistOne writes nothing unless the Invisible status is persistable.
        persistOne(message.id, fresh)
    }

    // ===== 内部：提交与送达 =====

    internal fun submitAuto(
        input: TranslateJobInput,
        lang: TranslateLang,
        priority: TranslateQueue.Priority,
    ): CompletableDeferred<Unit> {
        val key = attemptKey(input.messageId, lang)
        // Repeated submissions for the same attempt key share one deferred, but queue.submit is
        // still called each time.
        val deferred = deliveries.computeIfAbsent(key) { CompletableDeferred() }
        queue.submit(ownerKey, key, input.messageId, priority, input.text, lang, TranslateMode.AUTO)
        return deferred
    }

    private fun completeDelivery(attemptKey: String) {
        // Removal before completion means each deferred is completed at most once and the map does
        // not keep finished keys.
        deliveries.remove(attemptKey)?.complete(Unit)
    }

    private fun releaseDeliveries() {
        // Waiters are completed normally rather than cancelled, so awaitNewIncoming returns
        // without timing out.
        deliveries.values.forEach { it.complete(Unit) }
        deliveries.clear()
    }

    private fun resumePendingManual(models: Map<ModelId, ModelState>) {
        if (closed) return
        // takeReady removes entries whose model is Ready; entries for messages the user turned off
        // are removed too but not restarted.
        val toResume = pendingManual.takeReady { modelId -> models[modelId] is ModelState.Ready }
            .filter { !userDisabled.contains(it.message.id) }
        toResume.forEach { entry ->
            L.i { "[Translate] manual resume room=${forWhat.id} msg=${entry.message.id}" }
            // Restarting through translateManually issues a new token and shows Translating again.
            translateManually(entry.message, entry.targetLanguage)
        }
    }

    // ===== 内部：回填 =====

    private suspend fun onCompletion(completion: TranslateQueue.Completion) {
        val isManual = completion.owner == manualOwnerKey
        try {
            deliver(completion, isManual)
        } finally {
            // In finally, so an early return or exception in deliver still frees the waiter;
            // manual completions never had a deliveries entry.
            if (!isManual) completeDelivery(completion.key)
        }
    }

    private suspend fun deliver(completion: TranslateQueue.Completion, isManual: Boolean) {
        if (closed) return
        // 自动结果的目标语言已变 → 丢弃
        if (!isManual && completion.target != target) return
        // A manual ModelNotReady changes nothing here and leaves the overlay as translateManually
        // set it.
        if (isManual && completion.result is TranslateResult.ModelNotReady) return
        val data = mapResult(completion, isManual)
        if (data == null) {
            // 模型未就绪 → 撤出 attempted，模型就绪后可再次尝试
            if (completion.result is TranslateResult.ModelNotReady) attempted.remove(completion.key)
            return
        }
        if (isManual) {
            if (userDisabled.contains(completion.messageId)) return    // 期间被关闭 → 丢弃
            // The manual request is fulfilled, so any waiting copy is dropped before the overlay
            // is written.
            pendingManual.remove(completion.messageId)
            _overlay.update { it + (completion.messageId to data) }
            persistOne(completion.messageId, data)
            return
        }
        synchronized(batchLock) {
            // Checked again under batchLock because close drains pendingResults under the same
            // lock, so no result is added after the drain.
            if (closed) return
            // The user turned translation off for this message, so the auto result is discarded.
            if (userDisabled.contains(completion.messageId)) return
            pendingResults[completion.messageId] = data
            // A new delayed flush starts only if none is active, so results arriving at 0, 300 and
            // 700 ms are all applied together at about 800 ms.
            if (flushJob == null || flushJob?.isActive != true) {
                flushJob = scope.launch {
                    delay(FLUSH_DELAY_MS)
                    flush()
                }
            }
        }
    }

    private fun mapResult(completion: TranslateQueue.Completion, isManual: Boolean): TranslateData? {
        val prev = currentData(completion.messageId) ?: EMPTY_TRANSLATE_DATA
        return when (val r = completion.result) {
            is TranslateResult.Translated -> when (completion.target) {
                TranslateLang.ZH -> prev.copy(translateStatus = TranslateStatus.ShowCN, translatedContentCN = r.text)
                TranslateLang.EN -> prev.copy(translateStatus = TranslateStatus.ShowEN, translatedContentEN = r.text)
            }
            // For auto runs, SameLanguage, Unsupported and Failed all return null and leave the
            // overlay untouched; only manual runs record these statuses.
            TranslateResult.SameLanguage ->
                if (isManual) prev.copy(translateStatus = TranslateStatus.SameLanguage) else null
            is TranslateResult.ModelNotReady -> null
            is TranslateResult.Unsupported ->
                if (isManual)
                    // TOO_LONG maps to FailedTooLong; any other reason maps to Failed.
                    prev.copy(
                        translateStatus = if (r.reason == TranslateResult.Reason.TOO_LONG)
                            TranslateStatus.FailedTooLong else TranslateStatus.Failed,
                    )
                else null
            is TranslateResult.Failed -> {
                L.w { "[Translate] failed room=${forWhat.id} msg=${completion.messageId} reason=${r.cause.javaClass.simpleName}" }
                if (isManual) prev.copy(translateStatus = TranslateStatus.Failed) else null
            }
        }
    }

    /** 合批回填：一次覆盖层合并 + 一次落库。 */
    internal suspend fun flush() {
        // The batch is snapshotted and cleared under the lock; the overlay update and logging run
        // outside it.
        val batch = synchronized(batchLock) {
            if (pendingResults.isEmpty()) return
            val copy = pendingResults.toMap()
            pendingResults.clear()
            copy
        }
        // Batch entries overwrite existing overlay entries for the same message ids.
        _overlay.update { it + batch }
        // 只落库可持久化的状态
        val persistable = batch.filter { it.value.translateStatus.isPersistable() }
        L.i {
            "[Translate] batch room=${forWhat.id} applied=${batch.size} persisted=${persistable.size} skippedByStatus=${batch.size - persistable.size}"
        }
        if (persistable.isNotEmpty()) {
            // Launched in appScope so the write outlives this coordinator's scope.
            appScope.launch(Dispatchers.IO) { persistBatch(persistable) }
        }
    }

    // ===== 内部：会话级设置应用 =====

    private suspend fun applySetting(value: Int) {
        // An unsupported backend forces a null target whatever the setting value.
        val newTarget = if (backend.isSupported()) TranslateLang.fromSetting(value) else null
        // The first call always applies, even with a null target; later calls apply only when the
        // target changes.
        if (settingApplied && newTarget == target) return
        settingApplied = true
        target = newTarget
        // Clearing attempted allows resubmission for the new target; cancelling only ownerKey
        // leaves manual requests running, and releasing deliveries frees callers waiting on the
        // old target.
        attempted.clear()
        queue.cancelOwner(ownerKey)
        releaseDeliveries()
        val ready = newTarget != null && modelStore.isReady(newTarget)
        L.i { "[Translate] coordinator start room=${forWhat.id} target=${newTarget?.name} modelReady=$ready" }
        if (newTarget == null) return
        // A download is requested whenever a target exists, including when the model is already
        // ready.
        modelStore.ensureDownloaded(newTarget, DownloadTrigger.ENTER_CONVERSATION)
        if (ready) scope.launch(Dispatchers.IO) { runCatching { engine.warmUp(newTarget) } }   // 预热不阻塞
        // If the model is not ready, onVisibleRange returns early; the model-ready flow in start
        // repeats the scan once it is.
        onVisibleRange(lastVisibleIds, VisibleReason.FIRST_SCREEN)
    }

    // ===== 内部：落库 =====

    private suspend fun persistBatch(batch: Map<String, TranslateData>) {
        persistIfCurrent("n=${batch.size}") { dbMessageStore.updateMessageTranslateDataBatch(forWhat.id, batch) }
    }

    private fun persistOne(messageId: String, data: TranslateData) {
        // Non-persistable statuses such as Translating are kept only in the overlay.
        if (!data.translateStatus.isPersistable()) return
        appScope.launch(Dispatchers.IO) {
            persistIfCurrent("msg=$messageId") {
                dbMessageStore.updateMessageTranslateDataBatch(forWhat.id, mapOf(messageId to data))
            }
        }
    }

    /** 仅在队列代次未变（本会话仍有效）时落库；写入在 NonCancellable 中执行，不被取消打断。 */
    private suspend fun persistIfCurrent(what: String, write: suspend () -> Unit) {
        withContext(NonCancellable) {
            // A generation different from the one captured at construction means this session has
            // ended, so the write is skipped.
            if (queue.generation != startGeneration) {
                L.i { "[Translate] persist skipped room=${forWhat.id} $what reason=sessionEnded" }
                return@withContext
            }
            try {
                write()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                L.e { "[Translate] persist failed room=${forWhat.id} $what: ${e.stackTraceToString()}" }
            }
        }
    }

    // ===== 内部：新消息识别 =====

    private fun selectNewIncoming(behavior: ChatMessageListBehavior): List<MessageModel> {
        val displayed = behavior.messageList
        if (displayed.isEmpty()) return emptyList()
        // Before any window has been assembled, the 10 latest messages by timestamp count as new.
        if (lastWindowIds.isEmpty()) {
            // 尚无窗口时取按时间升序的最后 10 条
            return displayed.sortedBy { it.systemShowTimestamp }.takeLast(10)
        }
        // A message is new only if it is outside the last window and newer than its maximum
        // timestamp. For example, with max ts 100, a message at ts 120 is picked, while one at ts
        // 90 is not.
        return displayed.filter {
            !lastWindowIds.contains(it.id) && it.systemShowTimestamp > lastWindowMaxTs
        }
    }

    // ===== 内部：工具 =====

    private fun currentData(messageId: String): TranslateData? =
        _overlay.value[messageId] ?: windowMessages[messageId]?.translateData

    /** 手动翻译正文：单条转发取转发内容，否则取消息正文。 */
    private fun manualBody(message: TextChatMessage): String? {
        val forwards = message.forwardContext?.forwards
        // Exactly one forward uses its text; zero or several forwards fall back to the message
        // body, which may be null.
        if (forwards != null && forwards.size == 1) {
            return forwards.first().text
        }
        return message.message?.toString()
    }

    private companion object {
        /**
         * Delay that groups auto results into one overlay update and one DB write.
         */
        const val FLUSH_DELAY_MS = 800L
        /**
         * Time awaitNewIncoming waits for new-message translations before flushing.
         */
        const val NEW_INCOMING_BUDGET_MS = 400L
        /**
         * Maximum number of ids scanned for the FIRST_SCREEN reason.
         */
        const val FIRST_SCREEN_MAX = 10
        const val VISIBLE_BATCH_BUDGET_MS = 800L

        /**
         * Base used when a message has no translation data yet: Invisible with no CN or EN text.
         */
        val EMPTY_TRANSLATE_DATA = TranslateData(TranslateStatus.Invisible, null, null)
    }
}
