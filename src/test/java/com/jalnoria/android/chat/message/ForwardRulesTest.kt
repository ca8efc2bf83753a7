/*
 * Checks the pure forwarding rules with no app or database. `NoticeAggregator` decides whether a
 * batch carries content by someone other than the user, and which combined mode applies.
 * `deepCopyWithNewAttachmentIdentities` copies a forward tree for resending. The copy keeps each
 * upload's remote id but gives every attachment a new local id. A confidential source also drops
 * the local file path, and the source tree stays unchanged.
 */
package com.jalnoria.android.chat.message

import com.jalnoria.android.chat.attachment.ForwardSourceContext
import com.jalnoria.android.chat.attachment.deepCopyWithNewAttachmentIdentities
import jalnoria.android.messageserialization.model.Attachment
import jalnoria.android.messageserialization.model.CombinedForwardMode
import jalnoria.android.messageserialization.model.Forward
import jalnoria.android.messageserialization.model.ForwardContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** What a forward hands on: whose content it carries, how it is combined, and which file identities it gets. */
class ForwardRulesTest {

    /**
     * Every call yields the same remote id, `localId` and path, so any difference in a copy comes
     * from the copier.
     */
    private fun attachment() = Attachment("remote-1", 7L, "image/png", ByteArray(64), 10, null, null, "a.png", 0, 1, 1, "/files/a.png", 0, localId = "local-1")

    /**
     * A single attachment becomes a one-element list; `nested` holds the forwards inside this one.
     */
    private fun forward(author: String, nested: List<Forward>? = null, file: Attachment? = null) =
        Forward(1L, 0, false, author, "hi", file?.let { listOf(it) }, nested, null, 1L)

    @Test
    fun foreignContentIsAnyOtherAuthorDownTheNestedForwards() {
        val mine = TextChatMessage("m1", "me", 1L, 1L, message = "hi")
        // Two levels of forwards, both authored by "me".
        val forwardingOnlyMine = TextChatMessage("m2", "me", 2L, 2L, forwardContext = ForwardContext(listOf(forward("me", listOf(forward("me")))), false))
        // Only the inner forward's author differs, so the check must walk nested forwards.
        val forwardingSomeoneElse = TextChatMessage("m3", "me", 3L, 3L, forwardContext = ForwardContext(listOf(forward("me", listOf(forward("ann")))), false))

        assertFalse(NoticeAggregator.forwardCarriesForeignContent(listOf(mine, forwardingOnlyMine), "me"))
        assertTrue(NoticeAggregator.forwardCarriesForeignContent(listOf(mine, forwardingSomeoneElse), "me"))
        // A plain message by another sender counts as foreign even with no forward context.
        assertTrue(NoticeAggregator.forwardCarriesForeignContent(listOf(TextChatMessage("m4", "bob", 4L, 4L)), "me"))
        assertEquals(CombinedForwardMode.COMBINED, NoticeAggregator.computeCombinedForwardMode(listOf(mine), combined = true))
        assertEquals(CombinedForwardMode.SINGLE, NoticeAggregator.computeCombinedForwardMode(listOf(mine), combined = false))
        // An empty batch gives `NONE` even when `combined` is true.
        assertEquals(CombinedForwardMode.NONE, NoticeAggregator.computeCombinedForwardMode(emptyList(), combined = true))
    }

    @Test
    fun forwardedFilesKeepTheUploadButGetNewLocalIdentities() {
        // One forward by ann with a file, wrapping one forward by bob with a file. Both files
        // start with the same `localId`, "local-1".
        val context = ForwardContext(listOf(forward("ann", listOf(forward("bob", file = attachment())), attachment())), true)

        val copy = deepCopyWithNewAttachmentIdentities(context, ForwardSourceContext("m1", sourceIsConfidential = false))
        val outer = copy.forwards!!.single().attachments!!.single()
        val inner = copy.forwards!!.single().forwards!!.single().attachments!!.single()
        // Both copies keep the upload id "remote-1".
        assertEquals(listOf("remote-1", "remote-1"), listOf(outer.id, inner.id))
        assertEquals("/files/a.png", outer.path)
        assertNotEquals("local-1", outer.localId)
        // The two files, identical in the source, get different new local ids.
        assertNotEquals(outer.localId, inner.localId)
        // The source tree still has its old id, so the copy shares no attachment objects.
        assertEquals("local-1", context.forwards!!.single().attachments!!.single().localId)

        val confidential = deepCopyWithNewAttachmentIdentities(context, ForwardSourceContext("m1", sourceIsConfidential = true))
        // A confidential source drops the local path; otherwise it is kept, as in the first copy.
        assertNull(confidential.forwards!!.single().attachments!!.single().path)
    }
}
