package com.jalnoria.android.call.ui.layout

/** The screen edge a band lies along. */
internal enum class BandSide { TOP, BOTTOM, LEFT, RIGHT }
