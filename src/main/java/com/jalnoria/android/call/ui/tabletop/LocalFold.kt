package com.jalnoria.android.call.ui.tabletop

/** One fold with its rect in pixels. */
internal class LocalFold(val fold: CallFold, val rect: PxRect)
