/*
 * Unit tests of login decisions: AccountSwitchPolicy and LoginEntryPolicy mapping their inputs to
 * a Decision, and PendingLoginStore handing out a held sign-in. The store writes through a
 * SecureConfigStore over an in-memory store and reads the time from its clock lambda, which the
 * test moves by hand.
 */
package com.jalnoria.android.login

import com.jalnoria.android.login.entry.AccountSwitchPolicy
import com.jalnoria.android.login.entry.AccountSwitchPolicy.Decision
import com.jalnoria.android.login.entry.LoginEntryPolicy
import com.jalnoria.android.login.entry.PendingLoginStore
import com.jalnoria.android.login.viewmodel.LoginViewModel.PendingSignIn
import com.jalnoria.android.base.storage.SecureConfigStore
import com.jalnoria.android.base.storage.schema.GlobalConfigData
import com.jalnoria.android.network.MemoryStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LoginPolicyTest {

    @Test
    fun accountSwitchAsksBeforeReplacingAnotherAccount() {
        // A blank local account counts as no account, so the sign-in proceeds fresh.
        assertEquals(Decision.PROCEED_FRESH, AccountSwitchPolicy.decide(null, " ", "a@x.io"))
        // Surrounding spaces are ignored when the two accounts are compared.
        assertEquals(Decision.PROCEED_SAME_ACCOUNT, AccountSwitchPolicy.decide(null, " a@x.io", "a@x.io "))
        assertEquals(Decision.REQUIRE_REPLACEMENT, AccountSwitchPolicy.decide(null, "b@x.io", "a@x.io"))
        // A pending restore decides alone: its account resumes, any other needs confirmation,
        // even one that matches the local account.
        assertEquals(Decision.RESUME_PENDING_RESTORE, AccountSwitchPolicy.decide("a@x.io", "b@x.io", "a@x.io"))
        assertEquals(Decision.REQUIRE_REPLACEMENT, AccountSwitchPolicy.decide("c@x.io", "a@x.io", "a@x.io"))
    }

    @Test
    fun loginEntryOrder() {
        // With the first input false, the answer is UNSUPPORTED whatever the others are. After
        // that, the second input true resumes a pending restore, and the third and fourth choose
        // between the remaining three decisions.
        assertEquals(LoginEntryPolicy.Decision.UNSUPPORTED, LoginEntryPolicy.decide(false, true, true, true))
        assertEquals(LoginEntryPolicy.Decision.RESUME_PENDING_RESTORE, LoginEntryPolicy.decide(true, true, true, true))
        assertEquals(LoginEntryPolicy.Decision.SKIP_REREGISTRATION, LoginEntryPolicy.decide(true, false, true, true))
        assertEquals(LoginEntryPolicy.Decision.OFFER_FRESH_INSTALL, LoginEntryPolicy.decide(true, false, true, false))
        assertEquals(LoginEntryPolicy.Decision.SKIP_LOCAL_STATE_EXISTS, LoginEntryPolicy.decide(true, false, false, false))
    }

    @Test
    fun heldSignInIsHandedOutOnceWithinThirtyMinutes() = runBlocking {
        val secure = SecureConfigStore(MemoryStore(GlobalConfigData()))
        var now = 1_000_000L
        val store = PendingLoginStore(secure).apply { clock = { now } }
        val held = PendingSignIn("code-1", "+1001", "a@x.io", null, "renew")

        store.save(held)
        // Exactly TTL_MS after the save, the record is still valid; it expires only past that
        // point, as the + 1 below shows.
        now += PendingLoginStore.TTL_MS
        assertEquals(held, store.consume())
        // Handed out once: the record is gone.
        assertNull(store.consume())
        // Consuming the record clears the stored text to an empty string.
        assertEquals("", secure.readPendingLogin())

        store.save(held)
        now += PendingLoginStore.TTL_MS + 1
        assertNull(store.consume())
        // An expired or unreadable record is cleared too, and a clock set back drops it.
        assertEquals("", secure.readPendingLogin())
        secure.savePendingLogin("{not json")
        // Stored text that is not JSON yields null.
        assertNull(store.consume())
        store.save(held)
        // A clock one millisecond before the save time makes the record invalid.
        now -= 1
        assertNull(store.consume())
    }
}
