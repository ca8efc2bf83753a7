/*
 * Checks which inputs parseInviteCode takes as an invite code. A link built by inviteLink and a
 * path-form invite link both give the code, and a typed code has its surrounding spaces trimmed. A
 * link of another shape, or free text, gives null.
 */
package com.jalnoria.android.chat.invite

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
// A plain application: the app's own needs the generated component, which these tests do not use.
@Config(application = android.app.Application::class)
class InviteUtilsTest {
    private val utils = InviteUtils()

    @Test
    fun aCodeIsReadFromItsLinkOrAsTypedAndNothingElseIsTakenForOne() {
        val link = utils.inviteLink("https://127.0.0.1:8443/", "Ab12Cd34")
        assertEquals("Ab12Cd34", utils.parseInviteCode(link))
        assertEquals("Ab12Cd34", utils.parseInviteCode("https://h/invite/Ab12Cd34"))
        assertEquals("Ab12Cd34", utils.parseInviteCode("  Ab12Cd34 "))
        // The code is present in this query, but the link's path is not the invite path, so it is
        // not taken.
        assertNull(utils.parseInviteCode("https://h/other?code=Ab12Cd34"))
        assertNull(utils.parseInviteCode("not a code"))
    }
}
