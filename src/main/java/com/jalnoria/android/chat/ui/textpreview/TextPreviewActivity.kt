/*
 * onCreate fills a SelectableTextView from the intent extras and listens to its selection. Each
 * non-empty selection rebuilds one Compose overlay over the content root. That overlay receives
 * the selection's window bounds, the root's size and the actions from selectionActions. Picking an
 * action removes the overlay first, then copies the selected text, forwards it, or opens
 * TranslateBottomSheetFragment with it. The companion's intent factory writes the text,
 * conversation id, group flag and timestamp extras that onCreate, conversation and onAction read
 * back.
 */
package com.jalnoria.android.chat.ui.textpreview

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.lifecycleScope
import com.jalnoria.android.base.widget.ToastUtil
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.message.ActivityNoticeDispatcher
import com.jalnoria.android.chat.translate.backend.TranslateBackend
import com.jalnoria.android.chat.ui.SelectChatsUtils
import com.jalnoria.android.chat.ui.messageaction.MessageAction
import dagger.hilt.android.AndroidEntryPoint
import jalnoria.android.messageserialization.For
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * A message's text on a page of its own: select any part of it, then copy or forward the
 * selection (a copy tells the sender through an activity notice); translate shows only where the
 * translation backend is supported.
 */
@AndroidEntryPoint
class TextPreviewActivity : Hilt_TextPreviewActivity() {

    @Inject lateinit var selectChatsUtils: SelectChatsUtils
    @Inject lateinit var translateBackend: TranslateBackend
    @Inject lateinit var activityNoticeDispatcher: ActivityNoticeDispatcher

    private lateinit var textView: SelectableTextView
    /**
     * Holds at most one overlay: it is reused while the selection changes, dropped by
     * hideSelectionMenu and rebuilt on the next selection.
     */
    private var overlay: ComposeView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_text_preview)
        findViewById<android.view.View>(R.id.btn_close).setOnClickListener { finish() }
        textView = findViewById(R.id.textContent)
        textView.setTextIsSelectable(true)
        // A missing text extra shows an empty page rather than failing.
        textView.text = intent.getStringExtra(EXTRA_TEXT).orEmpty()
        // A non-empty forward range shows the menu; a collapsed cursor (start equal to end), or an
        // end before the start, hides it.
        textView.onSelectionChange = { start, end -> if (end > start) showSelectionMenu(start, end) else hideSelectionMenu() }
    }

    /** The actions of a selection. */
    internal fun selectionActions(): List<MessageAction> = buildList {
        add(MessageAction.copy())
        add(MessageAction.forward())
        // The order is copy, forward, then translate, and translate is added only when the backend
        // reports support.
        if (translateBackend.isSupported()) add(MessageAction.translate())
    }

    private fun showSelectionMenu(start: Int, end: Int) {
        // Without a layout there are no positions to measure, so no menu is shown for this change.
        val layout = textView.layout ?: return
        val line = layout.getLineForOffset(start)
        // The window position of the text's content origin, past the view's padding, so layout
        // coordinates can be added to it directly.
        val location = IntArray(2).also { textView.getLocationInWindow(it); it[0] += textView.totalPaddingLeft; it[1] += textView.totalPaddingTop }
        // A box from the start character's x on its line top to the end character's x on the end
        // line's bottom. Across lines the end x can sit left of the start: a start x of 200 and an
        // end x of 50 give a right edge of 201, so the box stays at least 1px wide.
        val bounds = Rect(
            location[0] + layout.getPrimaryHorizontal(start).toInt(), location[1] + layout.getLineTop(line),
            location[0] + layout.getPrimaryHorizontal(end).toInt().coerceAtLeast(layout.getPrimaryHorizontal(start).toInt() + 1),
            location[1] + layout.getLineBottom(layout.getLineForOffset(end)),
        )
        // The text is taken now, so an action works on the selection the menu was shown for.
        val selected = textView.text.substring(start, end)
        val root = findViewById<ViewGroup>(android.R.id.content)
        // The overlay fills the content root, so the menu can be placed anywhere in it.
        val view = overlay ?: ComposeView(this).also {
            root.addView(it, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            overlay = it
        }
        // setContent replaces the previous menu in the reused view.
        view.setContent {
            TextPreviewSelectionOverlay(bounds, root.width, root.height, selectionActions(), { onAction(it, selected) }, {})
        }
    }

    private fun hideSelectionMenu() {
        overlay?.let { (it.parent as? ViewGroup)?.removeView(it) }
        overlay = null
    }

    private fun onAction(action: MessageAction, selected: String) {
        // The overlay is removed first, whatever the action, so nothing is left over the page.
        hideSelectionMenu()
        when (action.type) {
            MessageAction.Type.COPY -> {
                (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText(null, selected))
                ToastUtil.show(R.string.chat_message_action_copied)
                // The copy notice needs both a conversation and a positive timestamp. An intent
                // without them, or a timestamp of 0 from the default, copies without telling the
                // sender.
                val conversation = conversation() ?: return
                val timestamp = intent.getLongExtra(EXTRA_TIMESTAMP, 0L).takeIf { it > 0 } ?: return
                // Launched in the activity's lifecycle scope, so it is cancelled if the activity
                // is destroyed first.
                lifecycleScope.launch { activityNoticeDispatcher.sendCopyNotice(conversation, listOf(timestamp)) }
            }
            MessageAction.Type.FORWARD ->
                selectChatsUtils.showChatSelectAndSendDialog(this, selected, null, null, null, null, null, null)
            MessageAction.Type.TRANSLATE ->
                TranslateBottomSheetFragment.newInstance(selected).show(supportFragmentManager, TranslateBottomSheetFragment.TAG)
            else -> Unit
        }
    }

    private fun conversation(): For? {
        val id = intent.getStringExtra(EXTRA_CONVERSATION) ?: return null
        // A missing id gives null even for a group; with an id, the group flag picks Group and
        // otherwise Account.
        return if (intent.getBooleanExtra(EXTRA_GROUP, false)) For.Group(id) else For.Account(id)
    }

    companion object {
        private const val EXTRA_TEXT = "text"
        private const val EXTRA_CONVERSATION = "conversation"
        private const val EXTRA_GROUP = "is_group"
        private const val EXTRA_TIMESTAMP = "timestamp"

        /**
         * A null conversation writes no id and false for the group flag, and conversation() reads
         * that back as null.
         */
        fun intent(context: Context, text: CharSequence, conversation: For?, timestamp: Long): Intent =
            Intent(context, TextPreviewActivity::class.java)
                .putExtra(EXTRA_TEXT, text.toString())
                .putExtra(EXTRA_CONVERSATION, conversation?.id)
                .putExtra(EXTRA_GROUP, conversation is For.Group)
                .putExtra(EXTRA_TIMESTAMP, timestamp)
    }
}
