/*
 * Plain ConstraintLayout subclass that can be created from code or inflated from layout XML.
 */
package com.jalnoria.android.chat.ui

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

class ChatMessageItemView : ConstraintLayout {
    /**
     * Passes null attributes on to the XML constructor.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

}
