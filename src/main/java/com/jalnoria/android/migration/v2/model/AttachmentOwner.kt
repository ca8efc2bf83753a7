package com.jalnoria.android.migration.v2.model

/**
 * Owner of a neutral attachment row: MESSAGE attachments belong to their message, FORWARD
 * attachments belong to a forward context.
 */
enum class AttachmentOwner { MESSAGE, FORWARD }
