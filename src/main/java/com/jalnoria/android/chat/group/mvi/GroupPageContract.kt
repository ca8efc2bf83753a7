/*
 * Declares the contract of a group page built in MVI style: page kinds, toggleable settings,
 * moderator and member action kinds, one immutable State snapshot, the Intents and the one-off
 * Effects. State holds member rows with the selection, query, loading flags, setting values and a
 * pending mutation typed by GroupMutationRepository. Message effects become display text through a
 * Fragment's string resources in resolve.
 */
package com.jalnoria.android.chat.group.mvi

import com.jalnoria.android.chat.group.GroupMemberModel

object GroupPageContract {
    enum class Page {
        MANAGEMENT,
        MODERATORS,
        MEMBERS,
    }

    enum class Setting {
        INVITATION,
        PUBLISH,
        CRITICAL_ALERT,
    }

    enum class ModeratorAction {
        ADD,
        REMOVE,
        TRANSFER,
    }

    enum class MemberAction {
        ADD,
        REMOVE,
    }

    /**
     * Defaults describe an unloaded, idle, disallowed page with no selection, an empty query, no
     * pending mutation and generation 0; completionPopCount stays null until set.
     */
    data class State(
        val rows: List<GroupMemberModel> = emptyList(),
        val allRows: List<GroupMemberModel> = emptyList(),
        val selectedIds: Set<String> = emptySet(),
        val eligibleIds: Set<String> = emptySet(),
        val query: String = "",
        val loaded: Boolean = false,
        val busy: Boolean = false,
        val allowed: Boolean = false,
        val invitation: Boolean = false,
        val publish: Boolean = false,
        val criticalAlert: Boolean = false,
        val acceptedSettings: Map<Setting, Boolean> = emptyMap(),
        val pending: GroupMutationRepository.Pending? = null,
        val generation: Long = 0L,
        val closeSubject: Boolean = false,
        val completionPopCount: Int? = null,
    )

    sealed interface Intent {
        data object Load : Intent
        data object Retry : Intent
        data class Search(val query: String) : Intent
        data class Select(val uid: String) : Intent
        data object Submit : Intent
        data class ChangeSetting(
            val setting: GroupPageContract.Setting,
            val checked: Boolean,
        ) : Intent
    }

    sealed interface Effect {
        data class Message(
            val text: String? = null,
            val accepted: Boolean = false,
            val messageRes: Int? = null,
            val messageArg: String? = null,
            val detail: String? = null,
            val retryable: Boolean = false,
        ) : Effect {
            /** The text to show: the literal text, else the resource, else the generic failure; then the detail. */
            fun resolve(fragment: androidx.fragment.app.Fragment): String {
                // messageArg is passed as the one format argument of messageRes, even when null;
                // the generic failure string is used only when both text and messageRes are null.
                val main = text ?: messageRes?.let { fragment.getString(it, messageArg) }
                    ?: fragment.getString(com.jalnoria.android.chat.R.string.operation_failed)
                // listOfNotNull drops a null detail, so main "Saved" with detail "code 3" gives
                // the two joined by a newline, while no detail gives just "Saved".
                return listOfNotNull(main, detail).joinToString("\n")
            }
        }
        data object CloseSubject : Effect
    }
}
