/*
 * Typed text goes through dispatch into a debounced job that trims it, skips it when it equals the
 * current query, and either resets the state or starts a four-way lookup. Each lookup merges its
 * list into the shared state flow as soon as it arrives and recomputes tips. debounceJob and
 * searchJob hold the in-flight work, so a newer input can cancel the older one.
 */
package com.jalnoria.android.search.mvi

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalnoria.android.search.GlobalSearchSource
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 全局搜索：「dispatch(Intent) + state」一个入口。
 *
 * 流程：防抖 → 更新查询状态 → 在 coroutineScope 内并发查本地 4 路
 * （最近聊过/联系人/群聊/本地消息）→ 拼装结果与 Tips。
 */
@HiltViewModel
class GlobalSearchViewModel @Inject constructor(
    private val source: GlobalSearchSource,
) : ViewModel() {

    private val _state = MutableStateFlow(GlobalSearchContract.State())
    val state: StateFlow<GlobalSearchContract.State> = _state

    private var debounceJob: Job? = null
    private var searchJob: Job? = null

    fun dispatch(intent: GlobalSearchContract.Intent) {
        when (intent) {
            is GlobalSearchContract.Intent.QueryChanged -> scheduleSearch(intent.raw)
            GlobalSearchContract.Intent.Clear -> scheduleSearch("")
        }
    }

    /** 防抖 DEBOUNCE_MS 后再真正查，挡住每打一个字就发出一轮查询。 */
    private fun scheduleSearch(raw: String) {
        // Cancelling the pending delay means only text left unchanged for DEBOUNCE_MS gets
        // searched; each keystroke restarts the wait.
        debounceJob?.cancel()
        debounceJob = viewModelScope.launch {
            delay(DEBOUNCE_MS)
            val key = raw.trim()
            // With "ab" already searched, typing "ab " trims to "ab" and stops here, so the lookup
            // does not repeat.
            if (key == _state.value.query) return@launch
            // 换词了：把上一轮还在飞的查询掐掉，避免旧结果晚到盖掉新结果。
            searchJob?.cancel()
            if (key.isEmpty()) {
                // A blank key replaces the whole state with a fresh State, dropping every list and
                // the query.
                _state.value = GlobalSearchContract.State()
                return@launch
            }
            _state.update { it.copy(query = key, searching = true) }
            // The search runs as its own job, not inside the debounce job, so the next
            // scheduleSearch can cancel the wait without cancelling this search.
            searchJob = viewModelScope.launch { searchAll(key) }
        }
    }

    private suspend fun searchAll(key: String) = coroutineScope {
        // 4 路各自独立：谁先出来谁先画；最后一路到达时 loading 收尾。
        var pending = LIST_COUNT
        fun answer(transform: (GlobalSearchContract.State) -> GlobalSearchContract.State) {
            // After three answers pending is 1, so searching stays true; the fourth answer brings
            // it to 0 and searching turns false.
            pending--
            _state.update { withTips(transform(it).copy(searching = pending > 0)) }
        }

        launch { val v = source.recentChats(key); answer { it.copy(recent = v) } }
        launch { val v = source.contacts(key); answer { it.copy(contacts = v) } }
        launch { val v = source.groups(key); answer { it.copy(groups = v) } }
        launch { val v = source.chatHistory(key, HISTORY_ROOMS); answer { it.copy(history = v) } }
    }

    /** Tips 是派生字段：按「query 是否为空 / 四路结果是否全空」一次算好。 */
    private fun withTips(state: GlobalSearchContract.State): GlobalSearchContract.State {
        val tips = when {
            state.query.isEmpty() -> GlobalSearchContract.Tips.DEFAULT
            state.recent.isEmpty() && state.contacts.isEmpty() &&
                state.groups.isEmpty() && state.history.isEmpty() -> GlobalSearchContract.Tips.NO_RESULTS
            else -> GlobalSearchContract.Tips.NONE
        }
        return state.copy(tips = tips)
    }

    private companion object {
        const val DEBOUNCE_MS = 300L
        const val LIST_COUNT = 4
        const val HISTORY_ROOMS = 5
    }
}
