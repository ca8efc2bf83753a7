package com.jalnoria.android.chat.invite

import android.net.Uri
import javax.inject.Inject

/** Invite codes: reading one from a scanned or pasted link, and finding the account it names. */
class InviteUtils @Inject constructor() {
    @Inject
    lateinit var inviteRepo: InviteRepo

    /**
     * The code in [text]: the `code` parameter or last path segment of a link whose path names an
     * invite, else the text itself when it looks like a code (letters and digits only).
     */
    fun parseInviteCode(text: String): String? {
        val trimmed = text.trim()
        if (trimmed.contains("://")) {
            val uri = Uri.parse(trimmed)
            if (uri.pathSegments.none { it.equals(INVITE_PATH, ignoreCase = true) }) return null
            return (uri.getQueryParameter("code") ?: uri.lastPathSegment)?.takeIf(::isCode)
        }
        return trimmed.takeIf(::isCode)
    }

    /** The link that carries [code], on the server at [baseUrl]. */
    fun inviteLink(baseUrl: String, code: String): String = baseUrl.trimEnd('/') + "/$INVITE_PATH?code=" + code

    /** The account [code] belongs to; null when the server knows no such code. */
    suspend fun queryUid(code: String): String? =
        inviteRepo.queryInviteCode(code).takeIf { it.isSuccess }?.data?.uid

    private fun isCode(value: String) = value.length in 4..64 && value.all { it.isLetterOrDigit() }

    companion object {
        const val INVITE_PATH = "invite"
    }
}
