package com.jalnoria.android.chat.focus

/**
 * The Focus state as it holds at one moment, derived from the stored [GroupFocusState]: focus is
 * [active] while the feature is on, the snapshot is enabled with a group and its end time (if any)
 * has not passed. [groupIds] holds the focused groups only while active; the options are the
 * user's choices and hold whether or not focus is active.
 */
data class EffectiveFocus(
    val featureEnabled: Boolean,
    val active: Boolean,
    val invalid: Boolean,
    val focusGid: String?,
    val groupIds: Set<String>,
    val until: Long?,
    val invalidReason: Int?,
    val version: Int,
    val othersAllowMentionMe: Boolean,
    val othersAllowMentionAll: Boolean,
    val othersAllowGroupCall: Boolean,
    val foldOthers: Boolean,
) {
    fun isFocusedGroup(gid: String?): Boolean = active && gid != null && gid in groupIds

    companion object {
        val INACTIVE: EffectiveFocus = derive(GroupFocusState(), 0L)

        fun derive(state: GroupFocusState, now: Long): EffectiveFocus {
            val focus = state.focus
            val until = focus.until
            val active = state.featureEnabled && focus.enabled && focus.groupIds.isNotEmpty() &&
                (until == null || now < until)
            val groupIds = if (active) focus.groupIds.toCollection(LinkedHashSet()) else emptySet()
            return EffectiveFocus(
                featureEnabled = state.featureEnabled,
                active = active,
                invalid = active && focus.invalidReason != null,
                focusGid = groupIds.firstOrNull(),
                groupIds = groupIds,
                until = until,
                invalidReason = focus.invalidReason,
                version = focus.version,
                othersAllowMentionMe = focus.othersAllowMentionMe,
                othersAllowMentionAll = focus.othersAllowMentionAll,
                othersAllowGroupCall = focus.othersAllowGroupCall,
                foldOthers = focus.foldOthers,
            )
        }
    }
}
