package com.jalnoria.android.chat.compose

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

/** Multi-select state of the message list: whether it is on, what is selected and what may be recalled. */
data class SelectMessageState(
    val editModel: Boolean = false,
    val selectedMessageIds: Set<String> = emptySet(),
    val recallableMessageIds: Set<String> = emptySet(),
    val totalMessageCount: Int = 0,
)

/** Preview states for [CombineForwardBar]. */
class StateSelectMessageModelDataProvider : PreviewParameterProvider<SelectMessageState> {
    override val values: Sequence<SelectMessageState> = sequenceOf(
        SelectMessageState(editModel = true, selectedMessageIds = setOf("1", "2", "3"), recallableMessageIds = setOf("1"), totalMessageCount = 10),
    )
}
