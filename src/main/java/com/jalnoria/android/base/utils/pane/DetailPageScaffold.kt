package com.jalnoria.android.base.utils.pane

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment

/**
 * True when this page is not hosted in a detail stack and so owns its window.
 */
fun Fragment.ownsWindow(): Boolean = !isInDetailStack()

/** True when the surrounding container already pads for the navigation bar. */
fun Fragment.containerPadsBottom(): Boolean = !isInDetailStack()

/**
 * Bottom inset the page itself must add: the navigation bar (or the IME, when
 * [ime] is set and it is taller), minus what the container already pads.
 */
fun detailPageBottomInset(
    containerPadsBottom: Boolean,
    navigationBarBottom: Int,
    imeBottom: Int,
    ime: Boolean,
): Int {
    // With ime set, a keyboard of 800 over a 48 navigation bar gives 800. Without ime the keyboard
    // height is ignored.
    val contentBottom = if (ime) maxOf(navigationBarBottom, imeBottom) else navigationBarBottom
    val containerInset = if (containerPadsBottom) navigationBarBottom else 0
    // The container's padding is subtracted, so 800 - 48 = 752. The clamp keeps a container inset
    // larger than the content from giving negative padding.
    return (contentBottom - containerInset).coerceAtLeast(0)
}

fun Fragment.applyDetailPageInsets(root: View, ime: Boolean = false) {
    // Read once, so each inset pass adds to the original padding instead of piling up.
    val basePaddingBottom = root.paddingBottom
    val containerPadsBottom = containerPadsBottom()
    ViewCompat.setOnApplyWindowInsetsListener(root) { view, insets ->
        val navigationBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
        val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())
        view.updatePadding(
            bottom = basePaddingBottom + detailPageBottomInset(
                containerPadsBottom = containerPadsBottom,
                navigationBarBottom = navigationBars.bottom,
                imeBottom = imeInsets.bottom,
                ime = ime,
            ),
        )
        // Returned unconsumed so child views still receive the insets.
        insets
    }
    // Asks for a pass so the listener runs even if insets were already dispatched.
    ViewCompat.requestApplyInsets(root)
}
