/*
 * Builds the file pre-send activity from the intent that createIntent makes and waits until the
 * picked file's name shows among its Compose texts. It then types a body through the text field's
 * SetText semantics action and taps Send. Finally it reads the result the activity set, through
 * Robolectric's shadow, and checks that the path, MIME type and name come back as passed in, with
 * the body trimmed. The server from loopbackServer is made with the test instance and closed after
 * the test.
 */
package com.jalnoria.android.chat.presend

import android.app.Activity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.jalnoria.android.setting.awaitUntil
import com.jalnoria.android.setting.loopbackServer
import com.jalnoria.android.setting.nodes
import com.jalnoria.android.setting.tap
import com.jalnoria.android.setting.texts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A picked file's pre-send page, as the composer opens it: it shows the file, and Send gives it back with the text typed. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class FilePreSendTest {
    private val server = loopbackServer()

    @After fun tearDown() = server.close()

    @Test
    fun thePreSendPageShowsThePickedFileAndSendHandsItBackWithTheText() {
        // The path, display name and MIME type given here are the values the assertions at the end
        // expect back.
        val intent = FilePreSendActivity.createIntent(
            RuntimeEnvironment.getApplication(), "/data/picked/report.pdf", "report.pdf", "application/pdf", 2048L, 0, false, "+200",
        )
        val activity = Robolectric.buildActivity(FilePreSendActivity::class.java, intent).setup().get()
        // The first lambda gives awaitUntil the current texts as a string to report; the condition
        // holds once the file name has been composed on the page.
        awaitUntil({ activity.texts().toString() }) { "report.pdf" in activity.texts() }

        // The body field is found by its test tag "body" and filled by calling its SetText action
        // directly. The spaces around the words let the result show whether the body is trimmed.
        activity.nodes().first { it.config.getOrNull(SemanticsProperties.TestTag) == "body" }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(" see attached "))
        activity.tap("Send")

        // resultIntent and resultCode are read from the activity's shadow, which records what the
        // activity passed to setResult.
        val result = shadowOf(activity).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The extras are read in the listed order; "see attached" comes back without the typed
        // spaces, so Send trims the body.
        assertEquals(
            listOf("/data/picked/report.pdf", "application/pdf", "report.pdf", "see attached"),
            listOf(FilePreSendActivity.EXTRA_FILE_PATH, FilePreSendActivity.EXTRA_MIME_TYPE, FilePreSendActivity.EXTRA_FILE_NAME, FilePreSendActivity.EXTRA_BODY)
                .map { result.getStringExtra(it) },
        )
    }
}
