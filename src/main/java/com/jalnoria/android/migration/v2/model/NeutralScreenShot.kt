/*
 * Holds a screenshot's author and sent time, as NeutralMessage.screenShot.
 */
package com.jalnoria.android.migration.v2.model

data class NeutralScreenShot(val author: String, val sentAt: Long)
