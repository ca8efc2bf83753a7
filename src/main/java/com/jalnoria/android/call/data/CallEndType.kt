package com.jalnoria.android.call.data

/** How this device leaves a call: [LEAVE] alone, or [END] it for everyone in it. */
enum class CallEndType { LEAVE, END }
