package com.jalnoria.android.chat.group

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.lifecycleScope
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.base.utils.ApiResult
import com.jalnoria.android.base.widget.ComposeDialog
import com.jalnoria.android.base.widget.ComposeDialogManager
import com.jalnoria.android.base.widget.ToastUtil
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.common.AvatarView
import com.jalnoria.android.network.group.ResetGroupCryptoReq
import java.io.File
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jalnoria.app.database.models.DBGroupCryptoKeysModel
import org.jalnoria.app.database.models.GroupMemberContactorModel
import org.jalnoria.app.database.models.GroupModel
import org.jalnoria.app.database.wcdb
import com.tencent.wcdb.winq.Order

/**
 * The encrypted group's info sheet: what encryption means here, with its default avatar, and for
 * moderators the way to start the group over with a new key.
 */
internal fun GroupInfoFragment.showEncryptedGroupInfoSheet(canReset: Boolean) {
    val avatar = encryptedGroupInfoSheetAvatar()
    var sheet: ComposeDialog? = null
    sheet = ComposeDialogManager.showBottomDialog(requireContext()) {
        Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            AndroidView(factory = { AvatarView(it) }, update = { it.setAvatar(avatar, null, groupInfo?.name, groupId) }, modifier = Modifier.size(56.dp))
            Text(stringResource(R.string.group_encrypted_info_title), style = JalnoriaTheme.typography.h5, color = JalnoriaTheme.colors.textPrimary)
            Text(stringResource(R.string.group_encrypted_info_description), color = JalnoriaTheme.colors.textTertiary)
            Row {
                if (canReset) TextButton(onClick = { sheet?.dismiss(); onResetRequested() }, Modifier.testTag("group_crypto_reset")) {
                    Text(stringResource(R.string.group_crypto_reset_title), color = JalnoriaTheme.colors.textInfo)
                }
                TextButton(onClick = { sheet?.dismiss() }) { Text(stringResource(R.string.group_encrypted_info_dismiss)) }
            }
        }
    }
}

/** Starts the reset from the page: what it needs is read first, then the dialog asks. */
internal fun GroupInfoFragment.onResetRequested() {
    viewLifecycleOwner.lifecycleScope.launch { checkCryptoAndShowReset() }
}

/**
 * Asks for the group's name ([name] prefilled; empty when this device cannot read the group) and
 * then resets the group's encryption.
 */
internal fun GroupInfoFragment.showResetCryptoDialog(name: String) {
    var dialog: ComposeDialog? = null
    dialog = ComposeDialogManager.showBottomDialog(requireContext()) {
        var draft by remember { mutableStateOf(name) }
        Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text(stringResource(R.string.group_crypto_reset_title), style = JalnoriaTheme.typography.h5, color = JalnoriaTheme.colors.textPrimary)
            resetAvatarPath.value?.let { path ->
                AndroidView(factory = { AvatarView(it) }, update = { it.setAvatar(path, null, draft, groupId) }, modifier = Modifier.size(56.dp))
            }
            Text(
                stringResource(if (name.isEmpty()) R.string.group_crypto_reset_hint_message else R.string.group_crypto_reset_message),
                color = JalnoriaTheme.colors.textTertiary,
            )
            OutlinedTextField(
                value = draft, onValueChange = { draft = it }, singleLine = true,
                placeholder = { Text(stringResource(R.string.group_crypto_reset_name_hint)) },
                modifier = Modifier.fillMaxWidth().testTag("group_crypto_reset_name"),
            )
            TextButton(
                onClick = { dialog?.dismiss(); resetCrypto(draft.trim()) },
                enabled = draft.isNotBlank(),
                modifier = Modifier.testTag("group_crypto_reset_confirm"),
            ) { Text(stringResource(R.string.group_crypto_reset_confirm)) }
        }
    }
}

/**
 * Starts the group over with a fresh key from the server's current key version: the server takes
 * the new name and avatar, this device keeps the key under the next version and sends it to the
 * members. The operation outlives the page.
 */
internal fun GroupInfoFragment.resetCrypto(name: String) {
    val appContext = requireContext().applicationContext
    GroupCryptoOperations.launch(this, groupId) {
        val done = try {
            withContext(Dispatchers.IO) {
                val group = groupInfo ?: groupUtil.getSingleGroupInfo(groupId) ?: GroupModel().also { it.gid = groupId }
                val profile = groupRepo.queryGroupProfile(groupId)
                val base = (profile as? ApiResult.Success)?.data?.groupCryptoKeyVersion
                    ?: error("group $groupId: no key version (${(profile as? ApiResult.Error)?.status})")
                val rGroup = newRGroup()
                val avatar = resetCryptoAvatarJson(null, group, appContext)
                val response = groupRepo.resetCrypto(groupId, ResetGroupCryptoReq(base, name, avatar))
                if (response.isSuccess) resetCryptoOutcome(response, base, rGroup).let { true }
                else false.also { L.w { "[GE] reset refused: ${response.status}" } }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            L.w { "[GE] reset failed: ${e.javaClass.simpleName}" }
            false
        }
        onPage { ToastUtil.show(if (done) R.string.group_crypto_reset_success else R.string.group_crypto_reset_failed) }
    }
}

/** The group's avatar record as it stands, kept through a reset; null when it has none. */
internal fun preserveCurrentAvatarJson(group: GroupModel): String? = group.avatar?.takeIf { it.isNotBlank() }

/** The key version a rotation landed on: what the server reports, else the one after [requestBase]. */
internal fun rotatedKeyVersion(serverVersion: Int?, requestBase: Int): Int = serverVersion ?: (requestBase + 1)

/**
 * Stores the initiator's new key ([advanceLocal]) and, unless a newer key of the group was already
 * held so that storing changed nothing the group uses, sends it to the members ([distributeKey]).
 */
internal suspend fun GroupInfoFragment.applyInitiatorRotation(
    advanceLocal: suspend () -> Unit,
    distributeKey: suspend () -> Unit,
): InitiatorRotation {
    val newest = { wcdb.groupCryptoKeys.getFirstObject(DBGroupCryptoKeysModel.gid.eq(groupId), DBGroupCryptoKeysModel.keyVersion.order(Order.Desc))?.let { it.keyVersion to it.rGroup } }
    val before = withContext(Dispatchers.IO) { newest() }
    advanceLocal()
    if (before != null && withContext(Dispatchers.IO) { newest() } == before) return InitiatorRotation.SUPERSEDED
    distributeKey()
    return InitiatorRotation.APPLIED
}

/**
 * A default group avatar: the initials of up to four members, each on its member's colour in one
 * quarter (halves for two, the whole for one), written as PNG under the cache; returns its path.
 */
internal fun generateDefaultAvatarFile(members: List<GroupMemberContactorModel>, context: Context): String {
    val size = 256
    val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    val shown = members.take(4)
    val fill = Paint(Paint.ANTI_ALIAS_FLAG)
    val text = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFFFFFFFF.toInt(); textAlign = Paint.Align.CENTER; textSize = size / 4f }
    if (shown.isEmpty()) canvas.drawColor(AvatarView.colorFor(""))
    shown.forEachIndexed { i, member ->
        val cols = if (shown.size == 1) 1 else 2
        val rows = if (shown.size <= 2) 1 else 2
        val w = size / cols.toFloat()
        val h = size / rows.toFloat()
        val left = (i % cols) * w
        val top = (i / cols) * h
        fill.color = AvatarView.colorFor(member.id)
        canvas.drawRect(left, top, if (shown.size == 3 && i == 2) size.toFloat() else left + w, top + h, fill)
        val cx = if (shown.size == 3 && i == 2) size / 2f else left + w / 2
        val letter = ((member.remark ?: member.displayName)?.trim()?.firstOrNull() ?: member.id.firstOrNull())?.uppercase().orEmpty()
        canvas.drawText(letter, cx, top + h / 2 - (text.descent() + text.ascent()) / 2, text)
    }
    val file = File(context.cacheDir, "group_avatar_default_${System.nanoTime()}.png")
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    bitmap.recycle()
    return file.absolutePath
}
