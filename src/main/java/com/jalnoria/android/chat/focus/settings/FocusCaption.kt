package com.jalnoria.android.chat.focus.settings

/**
 * Caption shown in the focus picker for the current focus state. [OtherGroup] carries the other
 * group's name and how its focus ends, described by [FocusEnd].
 */
sealed interface FocusCaption {
    /**
     * Only this caption carries data; the other three are singletons with no fields.
     */
    data class OtherGroup(val name: String, val end: FocusEnd) : FocusCaption
    data object OthersMuted : FocusCaption
    data object Off : FocusCaption
    data object Invalid : FocusCaption
}
