/*
 * Keeps the single in-memory and persisted copy of the user's group focus state. It merges focus
 * pointer snapshots from pushes, write responses and full fetches, and drops any snapshot whose
 * version is not strictly larger than the local one. All merges run under mutex. Fetches are
 * serialized separately by fetchMutex and enter mutex only briefly to merge, so a slow read does
 * not hold up writers. State is loaded from the store once, on the first locked access, and is
 * cleared when the cached owner is another account. After each merge the effective focus is
 * recomputed, and a timer re-derives it at the until time and then requests a refresh.
 */
package com.jalnoria.android.chat.focus

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.utils.globalServices
import com.jalnoria.android.base.utils.time.ServerTimeProvider
import com.jalnoria.android.network.BaseResponse
import com.jalnoria.android.network.ChativeHttpClient
import com.jalnoria.android.network.di.ChativeHttpClientModule
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Repository 是唯一真相源。
 *
 * `version` 比较用于乱序丢弃:
 * - 版本变大:接受,覆盖。
 * - 版本相等或变小:丢弃。
 */
@Singleton
class GroupFocusRepository(
    apiProvider: () -> FocusApi,
    private val store: GroupFocusStore,
    private val scope: CoroutineScope,
    private val clock: () -> Long,
    private val selfId: () -> String? = { null },
) {
    /** 延迟获取 API,使仓库可以在不接触网络模块时被构造。 */
    private val api: FocusApi by lazy(apiProvider)

    // Guards _state, loaded, expiryJob and store writes. Every method whose name ends in Locked
    // assumes the caller already holds it.
    private val mutex = Mutex()

    /**
     * 独立于 [mutex] 的拉取串行化锁。它把“读响应→得到结果”放在同一把锁内，
     * 写操作只需短暂进入 [mutex] 发布自己的结果，因此不会被慢读长期阻塞。
     */
    private val fetchMutex = Mutex()
    // Incremented each time the feature is reported disabled. For example, a fetch reads epoch 3,
    // then a write gets status 32 and moves the epoch to 4, so that fetch's featureEnabled value
    // is ignored when it merges.
    private val switchEpoch = AtomicInteger()

    private val _state = MutableStateFlow(GroupFocusState())
    val state: StateFlow<GroupFocusState> = _state.asStateFlow()

    private val _effective = MutableStateFlow(EffectiveFocus.INACTIVE)
    val effective: StateFlow<EffectiveFocus> = _effective.asStateFlow()

    // Stays false until loadLocked first reads the store, and is read and written only under
    // mutex.
    private var loaded = false
    private var expiryJob: Job? = null
    // Every refresh request goes through this object, which is given fetch as its work.
    private val fetchCoalescer = FocusFetchCoalescer(scope) { fetch() }

    // Reads the state without taking mutex or forcing a load, so before the first load it reports
    // the initial GroupFocusState value.
    val featureEnabled: Boolean get() = _state.value.featureEnabled

    /** 取本地当前时间的 effective。 */
    fun effectiveNow(): EffectiveFocus = EffectiveFocus.derive(_state.value, clock())

    /** 加载缓存并校正账号主体。 */
    suspend fun ensureLoaded() = mutex.withLock {
        loadLocked()
        // 跨账号切换的守卫。
        reconcileOwnerLocked()
    }

    /**
     * 把外部推送的指针折叠进 Repository。
     *
     * `trigger` 仅用于日志,不参与业务分发。
     */
    suspend fun apply(snapshot: FocusSnapshot?, trigger: String?) =
        mutex.withLock {
            loadLocked()
            // Passes featureEnabled as null so a push never changes the switch. A null snapshot
            // keeps the pointer but still reconciles the owner and republishes.
            applyLocked(snapshot, featureEnabled = null, source = "notify:${trigger ?: "-"}")
        }

    /** 不访问网络，仅在本地校正账号主体并重算 effective。 */
    suspend fun recomputeLocally() {
        mutex.withLock {
            loadLocked()
            reconcileOwnerLocked()
            republishLocked()
        }
    }

    /** 成功离群后异步请求刷新，不阻塞调用方。 */
    fun onLocalGroupExit(response: BaseResponse<*>) {
        if (response.isSuccess) {
            requestRefresh(reason = "leave")
        }
    }

    /** 只提交刷新请求，不在调用方协程内拉取。 */
    fun requestRefresh(reason: String) {
        L.i { "[GroupFocus] refresh requested reason=$reason" }
        fetchCoalescer.request()
    }

    /** 进入某群。不乐观写入本地,以响应为准。 */
    suspend fun start(gid: String, durationSeconds: Int?): FocusResult =
        write("start") { api.openFocus(FocusOpenRequest(listOf(gid), durationSeconds)) }

    /** 切换群不带时长字段。 */
    suspend fun switchGroup(gid: String): FocusResult =
        write("switch") { api.openFocus(FocusOpenRequest(listOf(gid), null)) }

    // The duration, including null, goes to the server unchanged.
    suspend fun changeUntil(durationSeconds: Int?): FocusResult =
        write("until") { api.changeUntil(FocusUntilRequest(durationSeconds)) }

    suspend fun updateOptions(
        othersAllowMentionMe: Boolean? = null,
        othersAllowMentionAll: Boolean? = null,
        othersAllowGroupCall: Boolean? = null,
        foldOthers: Boolean? = null,
    ): FocusResult {
        if (
            othersAllowMentionMe == null &&
            othersAllowMentionAll == null &&
            othersAllowGroupCall == null &&
            foldOthers == null
        ) {
            // Returns at once when nothing is to be changed, without a network call or taking the
            // lock.
            return FocusResult.Failure(FocusError.InvalidParameter)
        }
        return write("options") {
            api.updateOptions(
                FocusOptionsRequest(
                    othersAllowMentionMe = othersAllowMentionMe,
                    othersAllowMentionAll = othersAllowMentionAll,
                    othersAllowGroupCall = othersAllowGroupCall,
                    foldOthers = foldOthers,
                )
            )
        }
    }

    suspend fun end(): FocusResult = write("end") { api.endFocus() }

    // The call runs outside mutex so a slow request does not block other merges. On success it
    // returns the response snapshot even when applyLocked drops it as not newer than the local
    // version.
    private suspend fun write(op: String, call: suspend () -> BaseResponse<FocusResponse>): FocusResult {
        val response = try {
            call()
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation propagates instead of being reported as a
            // network failure.
            throw e
        } catch (e: Exception) {
            // 非 [BaseResponse] 失败以异常形式到达,在此转换为 Result。
            L.w { "[GroupFocus] write failed op=$op error=${e.javaClass.simpleName} ${e.message}" }
            return FocusResult.Failure(FocusError.Network(e.message))
        }
        val snapshot = response.data?.focus
        if (response.isSuccess && snapshot != null) {
            // 成功响应经版本检查后合并，并作为写结果返回。
            mutex.withLock {
                loadLocked()
                applyLocked(snapshot, featureEnabled = null, source = "write:$op")
            }
            return FocusResult.Success(snapshot)
        }
        // A success that carries no focus snapshot is treated as a network error, and the local
        // state is left untouched.
        val error = if (response.isSuccess) {
            FocusError.Network("empty response")
        } else {
            FocusError.fromStatus(response.status)
        }
        // 失败不提升本地指针；功能关闭时关闭本地开关，冲突时请求刷新。
        L.w { "[GroupFocus] write rejected op=$op status=${response.status}" }
        // FeatureDisabled turns the local switch off and refreshes. Conflict only asks for a
        // refresh. Any other error leaves the state as it is.
        when (error) {
            is FocusError.FeatureDisabled -> onFeatureDisabled("write-$op")
            is FocusError.Conflict -> requestRefresh("write-$op-status${response.status}")
            else -> Unit
        }
        return FocusResult.Failure(error)
    }

    /** 后端返回 32 表示功能已关闭:关闭本地开关,并按需刷新。 */
    private suspend fun onFeatureDisabled(source: String, refreshFromServer: Boolean = true) {
        mutex.withLock {
            loadLocked()
            // The epoch is bumped even when the switch is already off, so any fetch still in
            // flight drops its feature value.
            switchEpoch.incrementAndGet()
            val current = _state.value
            L.w { "[GroupFocus] feature disabled by status 32 src=$source epoch=${switchEpoch.get()}" }
            if (current.featureEnabled) {
                _state.value = current.copy(featureEnabled = false)
                store.write(_state.value)
            }
            republishLocked()
        }
        // The refresh is requested after mutex is released. The fetch path passes false so that a
        // GET answered with 32 does not start another GET.
        if (refreshFromServer) requestRefresh("status32-$source")
    }

    /** 全量拉取。成功返回响应,失败返回 `null` 并保持旧态。 */
    private suspend fun fetch(): FocusResponse? = fetchMutex.withLock { fetchLocked() }

    /**
     * 调用方必须持有 [fetchMutex]。真正的群指针合并再短暂进入 [mutex]，
     * 避免长 I/O 阻塞写操作。
     */
    private suspend fun fetchLocked(): FocusResponse? {
        // 记录 GET 开始时的 epoch。合并进本仓储时只用它裁决功能开关。
        val epoch = switchEpoch.get()
        val response = api.getFocus()
        val focus = response.data
        // Status 32 is checked before isSuccess so the switch is turned off rather than the
        // response being logged as rejected.
        if (response.status == FocusError.STATUS_FEATURE_DISABLED) {
            onFeatureDisabled("get", refreshFromServer = false)
            return null
        }
        if (!response.isSuccess || focus == null) {
            L.w { "[GroupFocus] get rejected status=${response.status}" }
            return null
        }
        mutex.withLock {
            loadLocked()
            // 只在拉取期间 epoch 未移动时采纳开关，避免慢读回滚已关闭的功能开关。
            // 指针合并不受影响。
            val featureEnabled = focus.featureEnabled.takeIf { epoch == switchEpoch.get() } ?: run {
                L.i { "[GroupFocus] get feature value dropped, switch epoch moved" }
                null
            }
            applyLocked(focus.focus, featureEnabled = featureEnabled, source = "get")
        }
        // Returns the response even when its pointer was not newer and was therefore not applied.
        return focus
    }

    /**
     * 调用方必须持有 [mutex]。只加载一次缓存，丢弃其他账号的缓存，加载后重算 effective。
     */
    private suspend fun loadLocked() {
        if (loaded) return
        val cached = store.read()
        val self = selfId()
        // The cache is kept when either id is unknown, and dropped only when both are present and
        // differ.
        val scoped = if (cached.ownerUid != null && self != null && cached.ownerUid != self) {
            L.w { "[GroupFocus] discard cache of another account" }
            GroupFocusState()
        } else {
            cached
        }
        _state.value = scoped
        loaded = true
        republishLocked()
    }

    // Does nothing when the current id or the stored owner is unknown, or when they match.
    // Otherwise it resets to a fresh state owned by the current account, which also resets
    // featureEnabled, and persists it.
    private suspend fun reconcileOwnerLocked() {
        val self = selfId() ?: return
        val owner = _state.value.ownerUid ?: return
        if (owner == self) return
        L.w { "[GroupFocus] discard cache of another account" }
        // 主体切换时清空例外和版本，只保留当前账号。
        val cleared = GroupFocusState(ownerUid = self)
        _state.value = cleared
        store.write(cleared)
        republishLocked()
    }

    private suspend fun applyLocked(
        snapshot: FocusSnapshot?,
        featureEnabled: Boolean?,
        source: String,
    ) {
        // 先收敛账号主体，避免把其他账号的数据借新的 ownerUid 写回。
        reconcileOwnerLocked()
        val current = _state.value
        // focus 指针:只有版本严格增大才接受。相等视为重复,丢弃避免覆写。
        val acceptedFocus = if (snapshot != null && snapshot.version > current.focus.version) {
            normalized(snapshot)
        } else {
            current.focus
        }
        // feature 开关:不承载版本,调用方显式给出才覆写。
        val nextFeature = featureEnabled ?: current.featureEnabled
        L.i {
            "[GroupFocus] apply src=$source localV=${current.focus.version} " +
                "incomingV=${snapshot?.version} accepted=${acceptedFocus !== current.focus} " +
                "feature=$nextFeature"
        }
        val next = GroupFocusState(
            featureEnabled = nextFeature,
            focus = acceptedFocus,
            // 优先绑定当前账号；取不到时沿用已绑定的主体。
            ownerUid = selfId() ?: current.ownerUid,
        )
        // The store is written only when the new state is not equal to the current one, but the
        // effective focus is republished in every case.
        if (next != current) {
            _state.value = next
            store.write(next)
        }
        republishLocked()
    }

    /** 重算 effective,并在剩余时长内排期过期。 */
    private fun republishLocked() {
        val current = _state.value
        _effective.value = EffectiveFocus.derive(current, clock())
        // The previous timer is cancelled first, so at most one expiry job exists after each
        // republish.
        expiryJob?.cancel()
        expiryJob = null
        val until = current.focus.until
        // For example, with until at 10000 and the clock at 4000, the job waits 6000 ms. The loop
        // reads the clock again after each delay because clock need not advance in step with
        // delay.
        if (current.featureEnabled && current.focus.enabled && until != null && clock() < until) {
            expiryJob = scope.launch {
                var remain = until - clock()
                while (remain > 0) {
                    delay(remain)
                    remain = until - clock()
                }
                // Derived from the latest state when the job wakes, and written without taking
                // mutex.
                _effective.value = EffectiveFocus.derive(_state.value, clock())
                L.i { "[GroupFocus] focus expired locally version=${_state.value.focus.version}" }
                // 到期后主动拉取一次最新快照。
                requestRefresh(reason = "expiry")
            }
        }
    }

    // distinct keeps the first occurrence of each id in order, so [a, b, a] becomes [a, b].
    private fun normalized(snapshot: FocusSnapshot): FocusSnapshot {
        val unique = snapshot.groupIds.distinct()
        return snapshot.copy(groupIds = unique)
    }

    // The HTTP client is resolved only when api is first used. An empty user id counts as unknown.
    @Inject
    constructor(
        @ChativeHttpClientModule.Chat httpClient: dagger.Lazy<ChativeHttpClient>,
        store: GroupFocusStore,
        scope: CoroutineScope,
    ) : this(
        apiProvider = { httpClient.get().getService(FocusApi::class.java) },
        store = store,
        scope = scope,
        clock = ServerTimeProvider::nowMillis,
        selfId = { globalServices.myId.takeIf { it.isNotEmpty() } },
    )

    // Callers may reach the repository before this finishes, but each locked path calls loadLocked
    // itself.
    init {
        // 构造后立即在后台加载缓存。
        scope.launch { ensureLoaded() }
    }
}
