/*
 * Renders an in-call barrage: messages from the call UI controller's flow are queued into a capped
 * list drawn at the bottom start of the screen, and each is removed after a configured delay or
 * when the cap evicts it. Every shown message has its own removal coroutine, tracked in a map
 * keyed by message id and launched in one composition-scoped scope, so the list and the timers are
 * always changed together. Entering picture-in-picture clears both the list and the timers. The
 * same composable hosts the emoji/text reaction sheet, whose picks go out through the caller's
 * callback and may also be echoed locally as floating bubbles, and a free-text input overlay.
 * Long-lived coroutines read configuration through an updated state, so they see the latest
 * values.
 */
package com.jalnoria.android.call.ui.barrage

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.base.ui.theme.tokens.ColorTokens
import com.jalnoria.android.base.utils.ApplicationHelper
import com.jalnoria.android.base.utils.globalServices
import com.jalnoria.android.call.LCallManager
import com.jalnoria.android.call.LCallViewModel
import com.jalnoria.android.call.core.CallUiController
import com.jalnoria.android.call.data.BarrageMessage
import com.jalnoria.android.call.data.BarrageMessageConfig
import com.jalnoria.android.call.data.BubbleMessageType
import com.jalnoria.android.call.data.EmojiBubbleMessage
import com.jalnoria.android.call.data.TextBubbleMessage
import com.jalnoria.android.call.ui.actionbar.EmojiReactionSheet
import com.jalnoria.android.call.ui.actionbar.rememberCallChromeLayout
import com.jalnoria.android.call.util.IdUtil
import com.jalnoria.android.call.util.StringUtil
import dagger.hilt.android.EntryPointAccessors
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun BarrageMessageView(
    viewModel: LCallViewModel,
    config: BarrageMessageConfig,
    sendBarrageMessage: (message: String, type: Int, contentType: String) -> Unit,
) {
    val callUiController = viewModel.callUiController
    val scope = rememberCoroutineScope()
    // Visible messages in display order, oldest first; this list and removalJobs are mutated
    // together so that a message and its timer leave at the same time.
    val messageList = remember { mutableStateListOf<BarrageMessage>() }
    // Pending removal timers keyed by message id; there is at most one per id, since
    // scheduleRemoval cancels any earlier timer for the same id.
    val removalJobs = remember { mutableStateMapOf<Long, Job>() }

    val showSimpleBarrage by callUiController.showSimpleBarrageEnabled.collectAsState(initial = false)
    val isInPipMode by callUiController.isInPipMode().collectAsState(initial = false)
    val isLandscape = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE
    val showTextInput = remember { mutableStateOf(false) }
    val inputText = remember { mutableStateOf("") }

    // Compute bottom/end offsets based on actual rendered chrome.
    val isGroup = !config.isOneVOneCall()
    val layout = rememberCallChromeLayout(isGroup)
    val barPlan = layout.barPlan
    val rail = layout.rail
    val dock = layout.dock
    // Bottom padding clears whichever chrome is rendered: with a dock it is the dock height minus
    // its band top plus 8, so height 120 and band top 40 give 88.dp; otherwise it is the rail's
    // bottom inset, or else the bar plan's reserve plus 8.
    val bottomOffset = when {
        dock != null -> (dock.heightDp - dock.bandTopDp + 8).dp
        rail != null -> rail.bottomInsetDp.dp
        else -> (barPlan.chromeBottomReserveDp + 8).dp
    }
    // With a side rail the column stops 8dp short of the rail's width; otherwise it uses a fixed
    // 16dp end margin.
    val endOffset = when {
        rail != null -> (rail.widthDp + 8).dp
        else -> 16.dp
    }

    val textMaxLength = config.textMaxLength

    // Limit input to textMaxLength code points to prevent invalid surrogate pairs
    fun limitInputLength(raw: String): String {
        val maxLen = textMaxLength
        val codePointCount = raw.codePointCount(0, raw.length)
        if (codePointCount <= maxLen) return raw
        return raw.take(raw.offsetByCodePoints(0, maxLen))
    }

    val manager = remember {
        // Without keys, remember resolves the contact cache manager once for as long as this
        // composable stays in the composition.
        EntryPointAccessors.fromApplication(ApplicationHelper.instance, LCallManager.EntryPoint::class.java).contactorCacheManager
    }
    val mySelfId = remember { globalServices.myId }
    val senderName = remember { mutableStateOf<String?>(null) }

    LaunchedEffect(Unit) {
        // The name falls back from the cached display name to the Base58 form to the raw id. Until
        // this finishes, senderName stays null, and onClickItem still sends a pick but shows no
        // local bubble for it.
        senderName.value = manager.getDisplayNameById(mySelfId) ?: (IdUtil.convertToBase58UserName(mySelfId) ?: mySelfId)
    }

    // The collector and the removal coroutines are started only once, so they read config through
    // this state to pick up later changes such as a new showLimitCount or displayDurationMillis.
    val latestConfig = rememberUpdatedState(config)

    // This reruns on each PiP change, but only the switch into PiP clears anything; leaving PiP
    // starts again from an empty list.
    LaunchedEffect(isInPipMode) {
        if (isInPipMode) {
            messageList.clear()
            removalJobs.values.forEach { it.cancel() }
            removalJobs.clear()
        }
    }

    // Show incoming barrage messages locally unless in picture-in-picture mode.
    LaunchedEffect(Unit) {
        // The PiP check reads the controller's current value as each message arrives, so messages
        // received during PiP are dropped rather than queued.
        callUiController.barrageMessage.collect { message ->
            if (callUiController.isInPipMode().value) return@collect
            enqueueBarrageMessage(
                messageList = messageList,
                latestConfig = latestConfig,
                removalJobs = removalJobs,
                scope = scope,
                message = message,
            )
        }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        // Display messages in bottom-left corner (above input bar)
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = endOffset, bottom = bottomOffset)
                .align(Alignment.BottomStart),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start,
        ) {
            // Nothing is drawn in PiP, which matches the list being cleared there.
            if (!isInPipMode) {
                BarrageDisplay(
                    list = messageList,
                    textMaxLength = config.textMaxLength,
                )
            }
        }

        // Picks go straight to onClickItem with the updated config and sender name; dismissing
        // only turns the sheet flag off.
        EmojiReactionSheet(
            visible = showSimpleBarrage && !isInPipMode,
            emojiDrawables = config.emojiPresets,
            emojiTexts = config.textPresets,
            isLandscape = isLandscape,
            onClickEmoji = { emojiName ->
                onClickItem(callUiController, sendBarrageMessage, latestConfig, senderName, emojiName, BubbleMessageType.EMOJI)
            },
            onClickText = { text ->
                onClickItem(callUiController, sendBarrageMessage, latestConfig, senderName, text, BubbleMessageType.TEXT)
            },
            onDismiss = { callUiController.setShowSimpleBarrageEnabled(false) },
        )

        if (showTextInput.value) {
            BarrageInputOverlay(
                text = inputText.value,
                onTextChange = { newValue -> inputText.value = limitInputLength(newValue) },
                onSend = {
                    val message = inputText.value.trim()
                    if (message.isNotEmpty()) {
                        // Only non-blank trimmed text is sent, as type 0 with content type "chat".
                        // In every case the overlay closes and the draft is cleared.
                        callUiController.setShowSimpleBarrageEnabled(false)
                        sendBarrageMessage(message, 0, "chat")
                    }
                    showTextInput.value = false
                    inputText.value = ""
                },
                onDismiss = {
                    showTextInput.value = false
                    inputText.value = ""
                },
            )
        }
    }
}

/**
 * Sends the pick as type 1 "chat" before any check, then echoes it locally as a floating bubble
 * only if it is one of the current presets and the sender name has resolved. The start column and
 * the duration are drawn at random for each pick.
 */
private fun onClickItem(
    callUiController: CallUiController,
    sendBarrageMessage: (String, Int, String) -> Unit,
    latestConfig: State<BarrageMessageConfig>,
    senderName: State<String?>,
    emojiName: String,
    type: BubbleMessageType
) {
    callUiController.setShowSimpleBarrageEnabled(false)
    sendBarrageMessage(
        emojiName,
        1,
        "chat"
    )
    when (type) {
        BubbleMessageType.EMOJI -> {
            if (latestConfig.value.emojiPresets.contains(emojiName) && senderName.value != null) {
                val randomColumn = latestConfig.value.columns.random()
                // Random.nextDouble lies in [0,1), so the duration falls in [baseSpeed, baseSpeed
                // + deltaSpeed); for example, base 3000, delta 1000 and a draw of 0.25 give 3250
                // ms.
                val randomDuration = (Random.nextDouble() * latestConfig.value.deltaSpeed + latestConfig.value.baseSpeed).toLong()
                callUiController.emojiBubbleMessage.tryEmit(EmojiBubbleMessage(
                    emoji = emojiName,
                    userName = senderName.value!!,
                    startOffsetPercent = randomColumn,
                    durationMillis = randomDuration
                ))
            }
        }
        BubbleMessageType.TEXT -> {
            if (latestConfig.value.textPresets.contains(emojiName) && senderName.value != null) {
                val randomColumn = latestConfig.value.columns.random()
                val randomDuration = (Random.nextDouble() * latestConfig.value.deltaSpeed + latestConfig.value.baseSpeed).toLong()
                // Split trailing emojis off the text
                val (cleanText, trailingEmojis) = StringUtil.splitTextAndTrailingEmoji(emojiName)
                // The split text and its trailing emoji are carried in the bubble's userName and
                // userId fields respectively, while the resolved name goes in senderName.
                callUiController.textBubbleMessage.tryEmit(TextBubbleMessage(
                    userId = trailingEmojis,
                    userName = cleanText,
                    senderName = senderName.value!!,
                    startOffsetPercent = randomColumn,
                    durationMillis = randomDuration
                ))
            }
        }
    }
}

/**
 * Adds one incoming message, evicting the oldest ones first so that the list holds at most
 * showLimitCount entries after the add.
 */
private fun enqueueBarrageMessage(
    messageList: SnapshotStateList<BarrageMessage>,
    latestConfig: State<BarrageMessageConfig>,
    removalJobs: SnapshotStateMap<Long, Job>,
    scope: CoroutineScope,
    message: BarrageMessage,
) {
    // Nothing is shown when showLimitCount is not positive
    if (latestConfig.value.showLimitCount <= 0) {
        return
    }

    // Remove messages if they exceed the show limit count
    while (messageList.size >= latestConfig.value.showLimitCount) {
        // With a limit of 3 and 3 shown, this removes the oldest message and its timer, leaving 2,
        // and the add brings the list back to 3. The elvis break ends the loop if no first element
        // exists.
        messageList.firstOrNull()?.let { removeFirstMessage ->
            removeVisibleMessage(messageList, removalJobs, removeFirstMessage.id)
        } ?: break
    }

    // Add new message to the list
    messageList += message
    // Every added message gets its own timer, started only after it is in the list.
    scheduleRemoval(removalJobs, scope, latestConfig, messageList, message)
}

private fun scheduleRemoval(
    removalJobs: SnapshotStateMap<Long, Job>,
    scope: CoroutineScope,
    latestConfig: State<BarrageMessageConfig>,
    messageList: SnapshotStateList<BarrageMessage>,
    message: BarrageMessage,
) {
    // Cancelling any existing job for the same id first means a repeated id restarts its countdown
    // instead of running two timers.
    removalJobs.remove(message.id)?.cancel()
    removalJobs[message.id] = scope.launch {
        // The duration is read when the job starts, so later config changes leave already running
        // timers unchanged.
        delay(latestConfig.value.displayDurationMillis)
        // On expiry the job removes the message and its own map entry.
        removeVisibleMessage(messageList, removalJobs, message.id)
    }
}

private fun removeVisibleMessage(
    messageList: SnapshotStateList<BarrageMessage>,
    removalJobs: SnapshotStateMap<Long, Job>,
    id: Long,
) {
    // Removes every list entry with this id and cancels its timer; this serves both timed expiry
    // and eviction, and an id that is not present changes nothing.
    messageList.removeAll { it.id == id }
    removalJobs.remove(id)?.cancel()
}

@Composable
private fun BarrageDisplay(
    list: List<BarrageMessage>,
    textMaxLength: Int,
) {
    // Keying by id ties each card's remembered text to its message, so removing the oldest card
    // does not shift state onto the next one. The spacer goes only between cards, not after the
    // last.
    list.forEachIndexed { index, barrageMessage ->
        key(barrageMessage.id) {
            BarrageMessageCard(barrageMessage, textMaxLength)
            if (index < list.lastIndex) {
                Spacer(modifier = Modifier.height(8.dp))
            }
        }
    }
}

@Composable
private fun BarrageMessageCard(
    message: BarrageMessage,
    textMaxLength: Int,
) {
    val textPrimaryColor = JalnoriaTheme.colors.textPrimary
    // The text is rebuilt only when the name, body, limit or theme color changes: the name in the
    // info color, then a space and the body truncated to textMaxLength.
    val annotatedText = remember(message.userName, message.message, textMaxLength, textPrimaryColor) {
        buildAnnotatedString {
            withStyle(SpanStyle(color = ColorTokens.infoLight)) {
                append(message.userName)
            }
            withStyle(SpanStyle(color = textPrimaryColor)) {
                append(" " + StringUtil.truncateWithEllipsis(message.message, textMaxLength))
            }
        }
    }

    Column(
        modifier = Modifier
            .alpha(0.9f)
            .shadow(
                elevation = 10.dp,
                ambientColor = Color(0x14000000),
                spotColor = Color(0x14000000)
            )
            .wrapContentWidth()
            .heightIn(min = 36.dp)
            .background(JalnoriaTheme.colors.backgroundPopup, JalnoriaTheme.radius.largeShape)
            .padding(start = 8.dp, top = 6.dp, end = 8.dp, bottom = 6.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.End),
            verticalAlignment = Alignment.Top,
            modifier = Modifier
                .wrapContentWidth()
                .wrapContentHeight(),
        ) {
            Text(
                text = annotatedText,
                modifier = Modifier
                    .widthIn(max = 360.dp)
                    .heightIn(min = 20.dp),
                overflow = TextOverflow.Ellipsis,
                style = JalnoriaTheme.typography.p3
            )
        }
    }
}
