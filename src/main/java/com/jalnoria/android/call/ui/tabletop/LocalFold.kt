package com.jalnoria.android.call.ui.tabletop

/** One fold with its rect in pixels. */
private class LocalFold(val fold: CallFold, val rect: PxRect)
