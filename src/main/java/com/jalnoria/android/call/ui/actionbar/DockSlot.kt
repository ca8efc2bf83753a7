/*
 * Lists eight dock slots; declaration order fixes each value's ordinal.
 */
package com.jalnoria.android.call.ui.actionbar

enum class DockSlot {
    MIC, VIDEO, SPEAKER, EMOJI, INVITE, PEOPLE, MORE, END
}
