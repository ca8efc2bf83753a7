/*
 * Holds a message's send outcome, SENT or FAILED; NeutralMessage.sendState may be null.
 */
package com.jalnoria.android.migration.v2.model

enum class SendState { SENT, FAILED }
