/*
 * Resolves a quote's thumbnail to the original attachment's path, looked up by quote id and
 * conversation.
 */
package com.jalnoria.android.chat.ui

import jalnoria.android.messageserialization.For
import jalnoria.android.messageserialization.model.Quote

fun quoteThumbnailPath(quote: Quote, forWhat: For): String? {
    // 使用原图路径
    return findOriginalAttachmentPath(quote.id, forWhat.id, forWhat.typeValue)
}
