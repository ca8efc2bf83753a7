package com.jalnoria.android.linkeddevices

import com.jalnoria.android.network.NetworkRig
import com.jalnoria.android.network.di.ChativeHttpClientModule
import com.jalnoria.android.network.signal.DeviceRepository
import dagger.Lazy
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The device list of a signed-in account against the loopback chat server, and unlinking one of them. */
@RunWith(RobolectricTestRunner::class)
class LinkedDevicesTest {

    @Test
    fun unlinkingADeviceTakesItOffTheServerAndTheList() = NetworkRig().use { rig ->
        val (_, credential) = rig.register("Ann", "password1")
        rig.signIn(credential)
        val body = """{"password":"password2","name":"Tablet"}""".toRequestBody("application/json".toMediaType())
        rig.noHeader.okHttpClient.newCall(
            Request.Builder().url(rig.server.url + "v1/devices").header("Authorization", credential).post(body).build(),
        ).execute().close()
        val client = ChativeHttpClientModule.provideSignalApiClient(
            rig.context, rig.urlManager, { rig.users.getUserData().baseAuth }, Lazy { rig.tokens }, rig.proxy,
        )
        val repository = DeviceRepository(client, Lazy { error("no rejection expected") })
        val viewModel = LinkedDevicesViewModel(repository, LinkedDevicesCountStore(repository))

        viewModel.refresh()
        await { viewModel.uiState.value.devices.size == 2 }
        viewModel.unlink(2)
        await { viewModel.uiState.value.devices.size == 1 }

        assertEquals(listOf(1), viewModel.uiState.value.devices.map { it.id })
        assertEquals(listOf(1), runBlocking { repository.getDevices() }.map { it.id })
    }

    private fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }
}
