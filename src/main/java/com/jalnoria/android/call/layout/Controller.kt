package com.jalnoria.android.call.layout

// Aspect assumed for a share whose aspect is not known.
private const val SHARE_ASPECT_UNKNOWN = 16.0 / 9.0
