package com.jalnoria.android.linkeddevices

import com.jalnoria.android.network.signal.DeviceRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** The last known number of the account's devices, shared by the Me tab badge and the device list; null until first read. */
@Singleton
class LinkedDevicesCountStore @Inject constructor(private val deviceRepository: DeviceRepository) {
    private val _count = MutableStateFlow<Int?>(null)
    val count: StateFlow<Int?> = _count.asStateFlow()

    fun update(count: Int) {
        _count.value = count
    }

    /** Reads the list from the server and keeps its size; a failure keeps the last count and rethrows. */
    suspend fun refresh(): Int = deviceRepository.getDevices().size.also(::update)
}
