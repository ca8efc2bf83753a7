/*
 * Exposes ForwardAttachmentMaterializer.materialize for one forward context as a SelectChatsUtils
 * extension, returning its result unchanged.
 */
package com.jalnoria.android.chat.ui

import com.jalnoria.android.chat.attachment.ForwardAttachmentMaterializer

import jalnoria.android.messageserialization.model.ForwardContext

fun SelectChatsUtils.sendTextPushResult(
    targetForwardContext: ForwardContext,
) = ForwardAttachmentMaterializer.materialize(targetForwardContext)
