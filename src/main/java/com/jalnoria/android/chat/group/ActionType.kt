/*
 * Converts between action strings and enum constants through the action field.
 */
package com.jalnoria.android.chat.group

enum class ActionType(val action: String) {
    ADD("add"),
    REMOVE("remove"),
    TRANSFER("transfer");

    companion object {
        /**
         * Exact, case-sensitive match over entries; any unmatched string, empty included, throws
         * IllegalArgumentException rather than returning null.
         */
        fun fromAction(action: String): ActionType {
            return entries.find { it.action == action } ?: throw IllegalArgumentException("Unknown action type: $action")
        }
    }

    fun isAdd() = this == ADD
    fun isRemove() = this == REMOVE
    fun isTransfer() = this == TRANSFER
}
