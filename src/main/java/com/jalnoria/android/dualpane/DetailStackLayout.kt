package com.jalnoria.android.dualpane

import android.content.Context
import android.widget.FrameLayout

/**
 * The container of one tab's detail stack. Pages are stacked in add order, so a pushed page
 * draws over the hidden one beneath it while the slide animations run.
 */
class DetailStackLayout(context: Context) : FrameLayout(context)
