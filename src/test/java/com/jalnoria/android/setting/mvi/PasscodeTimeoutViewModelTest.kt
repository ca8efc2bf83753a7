/*
 * Dispatches one offered and one unoffered timeout to a view model over a
 * ScreenLockSettingsRepository on an in-memory user manager. It then checks that storage and state
 * both kept the offered value.
 */
package com.jalnoria.android.setting.mvi

import com.jalnoria.android.network.MemoryUserManager
import com.jalnoria.android.setting.repo.ScreenLockSettingsRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The auto-lock timeout is stored only as one of the offered choices. */
@RunWith(RobolectricTestRunner::class)
class PasscodeTimeoutViewModelTest {
    @Test
    fun storesOnlyAnOfferedTimeout() {
        val users = MemoryUserManager()
        val viewModel = PasscodeTimeoutViewModel(ScreenLockSettingsRepository(users))
        viewModel.dispatch(PasscodeTimeoutContract.Intent.Select(300))
        // 42 is not a choice, so 300 stays.
        viewModel.dispatch(PasscodeTimeoutContract.Intent.Select(42))
        assertEquals(300, users.getUserData().passcodeTimeout)
        assertEquals(300, viewModel.state.value.selected)
    }
}
