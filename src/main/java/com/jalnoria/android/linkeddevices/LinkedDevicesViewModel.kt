/*
 * Keeps the device list as a UiState flow, and every successful fetch is written through show,
 * which also updates the shared count store. Plain loads, pull refreshes and polling all go
 * through load, which lets only one fetch run at a time. A failure logs, shows a toast and keeps
 * the old list. Polling after a link is a separate job that keeps asking for a refresh until the
 * list grows or time runs out; stopExpecting cancels it.
 */
package com.jalnoria.android.linkeddevices

import androidx.compose.ui.geometry.Offset
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalnoria.android.R
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.widget.ToastUtil
import com.jalnoria.android.network.signal.DeviceInfo
import com.jalnoria.android.network.signal.DeviceRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** One row of the list; times are epoch milliseconds (0 when the server gave none). */
data class DeviceUiState(val id: Int, val displayName: String?, val created: Long, val lastActive: Long)

/** The long-press menu: where it was pressed, in root coordinates, and on which device. */
data class MenuState(val position: Offset, val device: DeviceUiState)

/**
 * Loads the account's devices and unlinks one. After "link new device" the list is polled while
 * the page is visible, so the new device shows up without a manual refresh.
 */
@HiltViewModel
class LinkedDevicesViewModel @Inject constructor(
    private val deviceRepository: DeviceRepository,
    private val countStore: LinkedDevicesCountStore,
) : ViewModel() {

    /**
     * isLoading is set by refresh and isRefreshing by a pull. hasLoadedOnce stays true after the
     * first success, even if later loads fail.
     */
    data class UiState(
        val devices: List<DeviceUiState> = emptyList(),
        val isLoading: Boolean = false,
        val hasLoadedOnce: Boolean = false,
        val isRefreshing: Boolean = false,
    )

    private val _uiState = MutableStateFlow(UiState())
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()

    /**
     * Only the load job is checked for activity. Unlink coroutines are not tracked, so they can
     * run alongside a load.
     */
    private var loadJob: Job? = null
    private var expectJob: Job? = null

    fun refresh() = load(pull = false)

    fun pullRefresh() = load(pull = true)

    private fun load(pull: Boolean) {
        // A request made while a fetch runs is dropped, not queued, and its flag is never set. So
        // a pull during a load shows no refresh indicator.
        if (loadJob?.isActive == true) return
        _uiState.update { if (pull) it.copy(isRefreshing = true) else it.copy(isLoading = true) }
        loadJob = viewModelScope.launch {
            try {
                show(deviceRepository.getDevices())
            } catch (e: CancellationException) {
                // Rethrown so that cancelling viewModelScope still stops the coroutine instead of
                // being reported as a failed load.
                throw e
            } catch (e: Exception) {
                L.w { "[LinkedDevices] load failed error=${e.javaClass.simpleName}" }
                ToastUtil.show(R.string.linked_devices_list_update_failed)
            } finally {
                // Clears both flags whichever one was set, whether the fetch succeeded, failed or
                // was cancelled.
                _uiState.update { it.copy(isLoading = false, isRefreshing = false) }
            }
        }
    }

    private fun show(devices: List<DeviceInfo>) {
        countStore.update(devices.size)
        // Blank names become null and missing times become 0.
        _uiState.update { state ->
            state.copy(
                hasLoadedOnce = true,
                devices = devices.map { DeviceUiState(it.id, it.name?.takeIf(String::isNotBlank), it.created ?: 0L, it.lastSeen ?: 0L) },
            )
        }
    }

    /** Polls until a device more than now is listed, [EXPECT_MS] pass, or [stopExpecting]. */
    fun onLinkNewDeviceClicked() {
        // The list size at the tap is the baseline; any later load that grows the list past it
        // ends the loop.
        val before = _uiState.value.devices.size
        // A second tap restarts both the time window and the baseline.
        expectJob?.cancel()
        expectJob = viewModelScope.launch {
            val until = System.currentTimeMillis() + EXPECT_MS
            while (System.currentTimeMillis() < until && _uiState.value.devices.size <= before) {
                // With 3 s polls and a 120 s window, about 40 refreshes are requested at most.
                // refresh is not awaited, so each check sees the result of an earlier poll. A
                // refresh asked for while a fetch is still running is dropped.
                delay(POLL_MS)
                refresh()
            }
        }
    }

    fun stopExpecting() {
        expectJob?.cancel()
        expectJob = null
    }

    fun unlink(id: Int) {
        viewModelScope.launch {
            try {
                // The list is fetched again instead of the row being removed locally, so the rows
                // and the count both come from the server's answer.
                deviceRepository.removeDevice(id)
                show(deviceRepository.getDevices())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                L.w { "[LinkedDevices] unlink failed error=${e.javaClass.simpleName}" }
                ToastUtil.show(R.string.linked_devices_unlink_failed)
            }
        }
    }

    private companion object {
        const val POLL_MS = 3_000L
        const val EXPECT_MS = 120_000L
    }
}
