package com.jalnoria.android.base.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.SwitchCompat

/** An on/off row switch; its label comes from `android:text`. */
class JalnoriaSwitchView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : SwitchCompat(context, attrs) {
    private var toggleRequest: ((JalnoriaSwitchView, Boolean) -> Unit)? = null

    /** A tap then only asks [listener] for the state it would set; the owner sets isChecked. */
    fun setOnToggleRequestListener(listener: (JalnoriaSwitchView, Boolean) -> Unit) {
        toggleRequest = listener
    }

    override fun toggle() {
        toggleRequest?.invoke(this, !isChecked) ?: super.toggle()
    }
}

/** A selection checkbox of list rows. */
class JalnoriaCheckBoxView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : AppCompatCheckBox(context, attrs)

/** The close button of a detail page. */
class DetailCloseButtonView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : AppCompatImageButton(context, attrs) {
    init {
        if (drawable == null) setImageResource(com.jalnoria.android.base.R.drawable.base_ic_close)
        if (contentDescription == null) contentDescription = context.getString(android.R.string.cancel)
    }
}
