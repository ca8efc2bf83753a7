package com.jalnoria.android.chat.focus

/**
 * Pure decision for whether a group message should raise a system
 * notification under focus-groups and group-notification settings.
 *
 * Precedence:
 *   1. Not a group message: deliver unless muted.
 *   2. Focus active:
 *        - focused group: always notify
 *        - other group: gated by "allow" toggles
 *   3. Per-group mute + feature on: per-category allow rules.
 *   4. Otherwise: the notification level gate.
 */
object GroupNotifyPolicy {

    /** Category of a group message for notification purposes. */
    enum class Category { GROUP_CALL, MENTION_ME, MENTION_ALL, OTHER }

    /** Notification level. */
    enum class NotifyLevel { ALL, MENTION, OFF }

    /** Why a group message was notified or not. */
    enum class Reason {
        PRIVATE_PUSH,
        PRIVATE_MUTED,
        FOCUS_GROUP,
        FOCUS_OTHER_ALLOW,
        FOCUS_OTHER_BLOCK,
        MUTE_ALLOW,
        MUTE_BLOCK,
        LEVEL_ALLOW,
        LEVEL_BLOCK,
    }

    data class MuteOptions(
        val allowMentionMe: Boolean? = null,
        val allowMentionAll: Boolean? = null,
        val allowGroupCall: Boolean? = null,
    ) {
        /**
         * An unset option allows @-me mentions but blocks @-all mentions and group calls.
         */
        val mentionMe: Boolean get() = allowMentionMe ?: true
        val mentionAll: Boolean get() = allowMentionAll ?: false
        val groupCall: Boolean get() = allowGroupCall ?: false
    }

    data class Input(
        val gid: String?,
        val category: Category,
        val muted: Boolean,
        val muteOptions: MuteOptions = MuteOptions(),
        val level: NotifyLevel = NotifyLevel.ALL,
        val focus: EffectiveFocus = EffectiveFocus.INACTIVE,
    )

    /** Sentinel mention uid marking an @-all mention. */
    const val MENTIONS_ALL_UID = "MENTIONS_ALL"

    /**
     * Classify a group message from its mention uids. A mention of [myId]
     * takes precedence over an @-all mention.
     */
    fun categorize(mentionUids: List<String>, myId: String): Category = when {
        // categorize never returns GROUP_CALL; that category has to be set by whoever builds the
        // Input.
        mentionUids.contains(myId) -> Category.MENTION_ME
        mentionUids.contains(MENTIONS_ALL_UID) -> Category.MENTION_ALL
        else -> Category.OTHER
    }

    data class Decision(val notify: Boolean, val reason: Reason)

    fun decide(input: Input): Decision {
        val gid = input.gid
        /**
         * A null gid marks a non-group message, so only the mute flag matters and level, focus and
         * mute options are ignored.
         */
        if (gid == null) {
            return Decision(
                if (input.muted) false else true,
                if (input.muted) Reason.PRIVATE_MUTED else Reason.PRIVATE_PUSH,
            )
        }

        val focus = input.focus
        /**
         * An active focus decides every group message before mute or level are checked, so a muted
         * focused group still notifies.
         */
        if (focus.featureEnabled && focus.active) {
            return decideFocused(gid, input.category, focus)
        }

        if (input.muted) {
            // With the feature off, a muted group blocks every category, including mentions and
            // calls.
            val allow = focus.featureEnabled && allowedByMute(input.category, input.muteOptions)
            return Decision(if (allow) true else false, if (allow) Reason.MUTE_ALLOW else Reason.MUTE_BLOCK)
        }

        val allow = allowedByLevel(input.category, input.level)
        return Decision(if (allow) true else false, if (allow) Reason.LEVEL_ALLOW else Reason.LEVEL_BLOCK)
    }

    private fun decideFocused(gid: String, category: Category, focus: EffectiveFocus): Decision {
        if (focus.isFocusedGroup(gid)) return Decision(true, Reason.FOCUS_GROUP)
        val allow = when (category) {
            Category.MENTION_ME -> focus.othersAllowMentionMe
            Category.MENTION_ALL -> focus.othersAllowMentionAll
            Category.GROUP_CALL -> focus.othersAllowGroupCall
            // Plain messages from non-focused groups never get through while focus is active.
            Category.OTHER -> false
        }
        return Decision(allow, if (allow) Reason.FOCUS_OTHER_ALLOW else Reason.FOCUS_OTHER_BLOCK)
    }

    private fun allowedByMute(category: Category, options: MuteOptions): Boolean =
        when (category) {
            Category.MENTION_ME -> options.mentionMe
            Category.MENTION_ALL -> options.mentionAll
            Category.GROUP_CALL -> options.groupCall
            Category.OTHER -> false
        }

    private fun allowedByLevel(category: Category, level: NotifyLevel): Boolean {
        // Group calls pass the level gate even at OFF. Only mute or focus can block them.
        if (category == Category.GROUP_CALL) return true
        return when (level) {
            NotifyLevel.ALL -> true
            NotifyLevel.OFF -> false
            NotifyLevel.MENTION -> when (category) {
                Category.MENTION_ME, Category.MENTION_ALL -> true
                // GROUP_CALL cannot reach here after the early return. It is listed so the when
                // stays exhaustive.
                Category.GROUP_CALL, Category.OTHER -> false
            }
        }
    }
}
