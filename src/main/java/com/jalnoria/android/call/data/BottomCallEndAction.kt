package com.jalnoria.android.call.data

/** The group call's end sheet: leave the meeting alone, or end it for everyone. */
enum class BottomCallEndAction { LEAVE, END_FOR_ALL }
