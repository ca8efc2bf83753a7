package com.jalnoria.android.chat.mediasend.v2.review

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.core.os.BundleCompat
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.chat.mediasend.v2.MediaSelectionActivity
import com.jalnoria.android.chat.presend.PreSendControls
import com.jalnoria.android.chat.setting.sync.ConfidentialModeSyncCoordinator
import com.jalnoria.android.selector.entity.LocalMedia
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import javax.inject.Inject

/**
 * The picked photos and videos before they are sent: each with its picture (or name), a text to
 * send after them and, where the chat allows, the confidential switch. Send hands the list and the
 * text back to the composer through the host activity's result.
 */
@AndroidEntryPoint
class MediaReviewFragment : Hilt_MediaReviewFragment() {

    @Inject lateinit var confidentialSync: ConfidentialModeSyncCoordinator

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = requireArguments()
        val media = BundleCompat.getParcelableArrayList(args, MediaSelectionActivity.EXTRA_MEDIA, LocalMedia::class.java).orEmpty()
        val conversationId = args.getString("conversation_id").orEmpty()
        val showToggle = args.getBoolean("show_confidential_toggle")
        val initialMode = args.getInt("confidential_mode")
        return ComposeView(requireContext()).apply {
            setContent {
                JalnoriaTheme(ownsWindow = false) {
                    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                        LazyColumn(Modifier.weight(1f)) {
                            items(media) { item ->
                                val picture = if (item.mimeType.startsWith("image/")) BitmapFactory.decodeFile(item.realPath) else null
                                if (picture != null) {
                                    Image(picture.asImageBitmap(), item.fileName, Modifier.size(160.dp))
                                } else {
                                    Text(item.fileName ?: File(item.realPath).name)
                                }
                            }
                        }
                        PreSendControls(confidentialSync, conversationId, showToggle, initialMode, { requireActivity().finish() }) { send(media, it) }
                    }
                }
            }
        }
    }

    private fun send(media: List<LocalMedia>, body: String) {
        val activity = requireActivity()
        activity.setResult(
            Activity.RESULT_OK,
            Intent()
                .putParcelableArrayListExtra(MediaSelectionActivity.EXTRA_MEDIA, ArrayList(media))
                .putExtra(MediaSelectionActivity.EXTRA_BODY, body.trim()),
        )
        activity.finish()
    }
}
