/*
 * Declares one operation that pushes a DetailDestination over the conversation named by a String
 * and returns a Boolean result.
 */
package com.jalnoria.android.base.utils.pane

interface VisibleDetailStack {
    fun pushOnVisibleStack(destination: DetailDestination, overConversation: String): Boolean
}
