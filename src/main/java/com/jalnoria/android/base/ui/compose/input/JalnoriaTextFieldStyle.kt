package com.jalnoria.android.base.ui.compose.input

/**
 * The two visual styles for text fields. Choosing a style selects the corner radius and container/border.
 */
enum class JalnoriaTextFieldStyle {
    /** Filled, NO border. The search box. */
    Search,

    /** Medium corners, filled with a colored border. The form field. */
    Form,
}
