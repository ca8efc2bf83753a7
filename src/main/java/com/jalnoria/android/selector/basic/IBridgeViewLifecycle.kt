package com.jalnoria.android.selector.basic

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment

/** Lets the host follow the media preview's view: when it is created and when it goes. */
interface IBridgeViewLifecycle {
    fun onViewCreated(fragment: Fragment, view: View, savedInstanceState: Bundle?)

    fun onDestroy(fragment: Fragment)
}
