package com.jalnoria.android.base.utils.pane

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle

/** Whether this page is on screen and on top of its stack right now. */
fun Fragment.isVisibleTopNow(): Boolean =
    isResumed && detailBackOwner().lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
