package com.jalnoria.android.chat.focus.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.jalnoria.android.chat.focus.EffectiveFocus
import com.jalnoria.android.chat.focus.FocusGroupDirectory
import com.jalnoria.android.chat.focus.FocusGroupItem
import com.jalnoria.android.chat.focus.GroupFocusRepository

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Drives the group picker. The picker offers the user's active groups, filtered
 * by a search query. A pick equal to the current focus gid is a no-op and Done
 * is disabled for it.
 */
@HiltViewModel
class FocusGroupPickerViewModel @Inject constructor(
    private val directory: FocusGroupDirectory,
    private val repository: GroupFocusRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(FocusGroupPickerContract.State())
    val state: StateFlow<FocusGroupPickerContract.State> = _state.asStateFlow()
    /**
     * trySend fails only once this buffer is full, so effects sent before the UI collects are
     * kept; receiveAsFlow hands each effect to one collector, once.
     */
    private val _effect = Channel<FocusGroupPickerContract.Effect>(Channel.BUFFERED)
    val effect: Flow<FocusGroupPickerContract.Effect> = _effect.receiveAsFlow()

    /**
     * Stops a repeated Load from starting a second focus collector; the group fetch below still
     * reruns on every Load.
     */
    private var observingFocus = false

    // Full active-group list; the visible list is this filtered by the live query.
    private val allGroups = MutableStateFlow<List<FocusGroupItem>>(emptyList())

    // The current focus. Re-derived from `effective` so the Done no-op tracks the
    // live focus while the picker is open.
    private var currentGid: String? = null

    fun dispatch(intent: FocusGroupPickerContract.Intent) {
        when (intent) {
            FocusGroupPickerContract.Intent.Load -> load()
            is FocusGroupPickerContract.Intent.QueryChanged -> {
                // Filters the last loaded list, which stays empty until the fetch completes; that
                // fetch then reapplies whatever query is in state.
                _state.update { it.copy(query = intent.query, groups = filter(allGroups.value, intent.query)) }
            }
            is FocusGroupPickerContract.Intent.Select -> {
                _state.update { it.copy(selectedGid = intent.gid, canConfirm = canConfirm(intent.gid)) }
            }
            FocusGroupPickerContract.Intent.Done -> {
                // Done is a no-op when unchanged (pick == current); otherwise the
                // picker finishes with the pick.
                _state.value.takeIf { it.canConfirm }?.selectedGid?.let { gid ->
                    _effect.trySend(FocusGroupPickerContract.Effect.Finish(gid))
                }
            }
            FocusGroupPickerContract.Intent.Cancel -> {
                // Nothing is committed.
                _effect.trySend(FocusGroupPickerContract.Effect.Finish(null))
            }
        }
    }

    private fun load() {
        currentGid = validFocusGid(repository.effectiveNow())
        // Pre-select the current focus.
        if (_state.value.selectedGid == null) _state.update { it.copy(selectedGid = currentGid) }

        // Track the live focus: if it changes while open, update the no-op baseline.
        if (!observingFocus) {
            observingFocus = true
            viewModelScope.launch {
                repository.effective.collect { focus ->
                    currentGid = validFocusGid(focus)
                    // Keeps the selection and rechecks it against the new baseline: if the focus
                    // moves onto the picked group, Done becomes disabled.
                    _state.update { it.copy(canConfirm = canConfirm(it.selectedGid)) }
                }
            }
        }

        // The active groups, shown filtered by the current query.
        viewModelScope.launch {
            val all = directory.activeGroups()
            allGroups.value = all
            _state.update { it.copy(loading = false, groups = filter(all, it.query)) }
        }
    }

    /**
     * The live focus gid if the focus still targets that group, else null; re-picking
     * such a group is then a valid confirm.
     */
    private fun validFocusGid(focus: EffectiveFocus): String? {
        val gid = focus.focusGid ?: return null
        return gid.takeIf { focus.isFocusedGroup(it) }
    }

    /**
     * With current "g1", selecting "g1" gives false and "g2" gives true; with no current focus any
     * pick confirms.
     */
    private fun canConfirm(selected: String?): Boolean =
        selected != null && selected != currentGid

    private fun filter(groups: List<FocusGroupItem>, query: String): List<FocusGroupItem> {
        // Blank or whitespace-only queries show every group; " lab " matches "Lab" regardless of
        // case.
        val q = query.trim()
        return if (q.isEmpty()) groups else groups.filter { it.name.contains(q, ignoreCase = true) }
    }
}
