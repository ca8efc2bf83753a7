/*
 * Lets the user look over a picked file before it is sent, and returns the choice to the caller as
 * an activity result. A caller builds the launch intent with createIntent. onCreate reads the
 * name, size, conversation and confidential settings from those extras and renders them above
 * PreSendControls. Cancel finishes without setting a result, so the caller gets RESULT_CANCELED.
 * Send copies the path, MIME type and name from the launch intent into the result, along with the
 * trimmed text. The confidential mode is not part of the result; PreSendControls pushes each
 * switch change through the injected coordinator while the page is open.
 */
package com.jalnoria.android.chat.presend

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.format.Formatter
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.chat.setting.sync.ConfidentialModeSyncCoordinator
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Shows a picked file (name and size) before it is sent, with a text to send after it and, where the
 * chat allows, the confidential switch. Send returns the file and the text to the composer.
 */
@AndroidEntryPoint
class FilePreSendActivity : Hilt_FilePreSendActivity() {

    /**
     * Set by injection and read only inside setContent, after super.onCreate has run;
     * PreSendControls reports every switch change through it.
     */
    @Inject lateinit var confidentialSync: ConfidentialModeSyncCoordinator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing extras fall back to defaults rather than null. The name and conversation id
        // become empty strings, the size formats as 0, and the mode is 0, which the switch shows
        // as off.
        val fileName = intent.getStringExtra(EXTRA_FILE_NAME).orEmpty()
        val size = Formatter.formatFileSize(this, intent.getLongExtra(EXTRA_FILE_SIZE, 0L))
        val conversationId = intent.getStringExtra(EXTRA_CONVERSATION_ID).orEmpty()
        // Without this extra the switch is hidden.
        val showToggle = intent.getBooleanExtra(EXTRA_SHOW_CONFIDENTIAL_TOGGLE, false)
        val initialMode = intent.getIntExtra(EXTRA_CONFIDENTIAL_MODE, 0)
        setContent {
            JalnoriaTheme {
                Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    Text(fileName)
                    Text(size)
                    // Passing ::finish as the cancel action leaves the result unset; ::send
                    // receives the text as typed.
                    PreSendControls(confidentialSync, conversationId, showToggle, initialMode, ::finish, ::send)
                }
            }
        }
    }

    /**
     * Path, MIME type and name are read again from the launch intent, so they come back exactly as
     * createIntent put them; size, mode and conversation id are not returned. The body is trimmed,
     * so text made only of spaces comes back empty.
     */
    private fun send(body: String) {
        setResult(
            RESULT_OK,
            Intent()
                .putExtra(EXTRA_FILE_PATH, intent.getStringExtra(EXTRA_FILE_PATH))
                .putExtra(EXTRA_MIME_TYPE, intent.getStringExtra(EXTRA_MIME_TYPE))
                .putExtra(EXTRA_FILE_NAME, intent.getStringExtra(EXTRA_FILE_NAME))
                .putExtra(EXTRA_BODY, body.trim()),
        )
        // The result is set before finish so that it is delivered when this activity closes.
        finish()
    }

    /**
     * Extra keys shared by the launch intent and the result intent; EXTRA_FILE_NAME is used in
     * both directions.
     */
    companion object {
        const val EXTRA_FILE_PATH = "file_path"
        const val EXTRA_FILE_NAME = "file_name"
        const val EXTRA_MIME_TYPE = "mime_type"
        const val EXTRA_FILE_SIZE = "file_size"
        const val EXTRA_CONFIDENTIAL_MODE = "confidential_mode"
        const val EXTRA_SHOW_CONFIDENTIAL_TOGGLE = "show_confidential_toggle"
        const val EXTRA_CONVERSATION_ID = "conversation_id"
        const val EXTRA_BODY = "body"

        /**
         * Sets every extra that onCreate and send read, so a page launched this way never falls
         * back to the defaults used there.
         */
        fun createIntent(
            context: Context,
            filePath: String,
            fileName: String,
            mimeType: String,
            fileSize: Long,
            confidentialMode: Int,
            showConfidentialToggle: Boolean,
            conversationId: String,
        ): Intent = Intent(context, FilePreSendActivity::class.java)
            .putExtra(EXTRA_FILE_PATH, filePath)
            .putExtra(EXTRA_FILE_NAME, fileName)
            .putExtra(EXTRA_MIME_TYPE, mimeType)
            .putExtra(EXTRA_FILE_SIZE, fileSize)
            .putExtra(EXTRA_CONFIDENTIAL_MODE, confidentialMode)
            .putExtra(EXTRA_SHOW_CONFIDENTIAL_TOGGLE, showConfidentialToggle)
            .putExtra(EXTRA_CONVERSATION_ID, conversationId)
    }
}
