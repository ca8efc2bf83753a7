package com.jalnoria.android.login

import com.jalnoria.android.login.entry.AccountSwitchPolicy
import com.jalnoria.android.login.entry.AccountSwitchPolicy.Decision
import com.jalnoria.android.login.entry.LoginEntryPolicy
import org.junit.Assert.assertEquals
import org.junit.Test

class LoginPolicyTest {

    @Test
    fun accountSwitchAsksBeforeReplacingAnotherAccount() {
        assertEquals(Decision.PROCEED_FRESH, AccountSwitchPolicy.decide(null, " ", "a@x.io"))
        assertEquals(Decision.PROCEED_SAME_ACCOUNT, AccountSwitchPolicy.decide(null, " a@x.io", "a@x.io "))
        assertEquals(Decision.REQUIRE_REPLACEMENT, AccountSwitchPolicy.decide(null, "b@x.io", "a@x.io"))
        // A pending restore decides alone: its account resumes, any other needs confirmation,
        // even one that matches the local account.
        assertEquals(Decision.RESUME_PENDING_RESTORE, AccountSwitchPolicy.decide("a@x.io", "b@x.io", "a@x.io"))
        assertEquals(Decision.REQUIRE_REPLACEMENT, AccountSwitchPolicy.decide("c@x.io", "a@x.io", "a@x.io"))
    }

    @Test
    fun loginEntryOrder() {
        assertEquals(LoginEntryPolicy.Decision.UNSUPPORTED, LoginEntryPolicy.decide(false, true, true, true))
        assertEquals(LoginEntryPolicy.Decision.RESUME_PENDING_RESTORE, LoginEntryPolicy.decide(true, true, true, true))
        assertEquals(LoginEntryPolicy.Decision.SKIP_REREGISTRATION, LoginEntryPolicy.decide(true, false, true, true))
        assertEquals(LoginEntryPolicy.Decision.OFFER_FRESH_INSTALL, LoginEntryPolicy.decide(true, false, true, false))
        assertEquals(LoginEntryPolicy.Decision.SKIP_LOCAL_STATE_EXISTS, LoginEntryPolicy.decide(true, false, false, false))
    }
}
