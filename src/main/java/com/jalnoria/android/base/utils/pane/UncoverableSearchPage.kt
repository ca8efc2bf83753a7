/*
 * Declares a two-callback contract whose implementers respond in onCovered and onUncovered,
 * neither taking arguments nor returning anything.
 */
package com.jalnoria.android.base.utils.pane

interface UncoverableSearchPage {

    fun onCovered()

    fun onUncovered()
}
