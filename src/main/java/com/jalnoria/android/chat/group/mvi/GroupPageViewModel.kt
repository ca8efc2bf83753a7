/*
 * Drives one group screen in a model-view-intent style: the management overview, moderator add,
 * remove or transfer, and member add or remove, chosen by saved navigation arguments. Intents go
 * through dispatch, which either reloads, filters, changes the selection, or sends a change to
 * GroupMutationRepository. The outcome of that change is applied to the state and may start
 * another load. Loads read the group from GroupPageStore, build the rows and the permission flags,
 * and merge in settings that were accepted but not yet reflected. A generation counter and a check
 * on the login session keep stale or foreign results out of the state.
 */
package com.jalnoria.android.chat.group.mvi

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.storage.user.CredentialChangeSignal
import com.jalnoria.android.base.utils.getGlobalServices
import com.jalnoria.android.chat.contacts.contactsall.sortedByRoleThenPinyin
import com.jalnoria.android.chat.contacts.contactsall.sortedGroupMembersByPinyin
import com.jalnoria.android.chat.contacts.data.isOfficialAccount
import com.jalnoria.android.chat.group.GroupMemberModel
import com.jalnoria.android.chat.group.GroupUtil
import com.jalnoria.android.chat.group.GroupWriteSession
import com.jalnoria.android.network.group.ChangeGroupSettingsReq
import java.util.concurrent.CancellationException
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class GroupPageViewModel @Inject constructor(
    private val savedState: SavedStateHandle,
    private val groupUtil: GroupUtil,
    private val mutations: GroupMutationRepository,
    private val store: GroupPageStore,
    private val credentials: CredentialChangeSignal,
) : ViewModel() {
    /**
     * A missing group id becomes the empty string, so the later store lookups use that value.
     */
    val gid = savedState.get<String>(ARG_GID) ?: ""
    /**
     * valueOf throws if the saved string is not a Page name; only a missing argument falls back to
     * MANAGEMENT.
     */
    val page = GroupPageContract.Page.valueOf(
        savedState.get<String>(ARG_PAGE) ?: GroupPageContract.Page.MANAGEMENT.name
    )
    val moderatorAction = GroupPageContract.ModeratorAction.valueOf(
        savedState.get<String>(ARG_ACTION) ?: GroupPageContract.ModeratorAction.ADD.name
    )
    val memberAction = GroupPageContract.MemberAction.valueOf(
        savedState.get<String>(ARG_TYPE) ?: GroupPageContract.MemberAction.ADD.name
    )
    /**
     * The account id and the credential hash are captured once, so a later account switch can be
     * told apart from this screen's own session.
     */
    private val accountId = getGlobalServices().myId
    private val creatorLogin = credentials.credentialHash.value
    /**
     * Selection and query are restored from SavedStateHandle, so they survive recreation; dispatch
     * and load write them back.
     */
    private val _state = MutableStateFlow(
        GroupPageContract.State(
            selectedIds = savedState.get<ArrayList<String>>(KEY_SELECTED)?.toSet().orEmpty(),
            query = savedState.get<String>(KEY_QUERY).orEmpty(),
        )
    )
    val state: StateFlow<GroupPageContract.State> = _state.asStateFlow()
    /**
     * With a buffered channel, effects sent while no collector is active are held until one
     * collects; receiveAsFlow hands each effect to a single collector.
     */
    private val _effect = Channel<GroupPageContract.Effect>(Channel.BUFFERED)
    val effect: Flow<GroupPageContract.Effect> = _effect.receiveAsFlow()
    /**
     * True only while the same account is signed in with the same credential hash as at
     * construction; a null hash at construction makes this false for the whole screen.
     */
    private fun isCurrentSession() =
        accountId == getGlobalServices().myId &&
            creatorLogin != null &&
            credentials.credentialHash.value == creatorLogin
    /**
     * The first load fetches from the network. Group updates for other gids are ignored. Status 0
     * rereads only the local store, and any other status closes the screen.
     */
    init {
        load()
        viewModelScope.launch {
            groupUtil.singleGroupsUpdate.collect { update ->
                if (update.gid != gid) return@collect
                if (update.status == 0)
                    load(refresh = false)
                else {
                    _state.update { it.copy(allowed = false, closeSubject = true) }
                    _effect.send(GroupPageContract.Effect.CloseSubject)
                }
            }
        }
    }
    fun dispatch(intent: GroupPageContract.Intent) {
        when (intent) {
            GroupPageContract.Intent.Load -> load()
            GroupPageContract.Intent.Retry -> {
                // Retry needs a pending follow-up and no request in flight. Raising generation
                // makes any load still running discard its result.
                val pending = _state.value.pending
                if (pending == null || _state.value.busy) return
                _state.update { it.copy(busy = true, generation = it.generation + 1) }
                viewModelScope.launch {
                    consume(mutations.retry(pending).await())
                }
            }
            is GroupPageContract.Intent.Search -> {
                savedState[KEY_QUERY] = intent.query
                _state.update { renderRows(it.copy(query = intent.query)) }
            }
            GroupPageContract.Intent.Submit -> {
                // For MANAGEMENT, the return inside the when leaves dispatch without submitting
                // anything.
                if (!canSubmit() || _state.value.selectedIds.isEmpty()) return
                val ids = _state.value.selectedIds.toList()
                submit(
                    when (page) {
                        GroupPageContract.Page.MANAGEMENT -> return
                        // Moderator changes take exactly one selected id through single(). ADD
                        // sends role 1, REMOVE sends role 2, and TRANSFER sends a settings request
                        // that names the new owner.
                        GroupPageContract.Page.MODERATORS -> when (moderatorAction) {
                            GroupPageContract.ModeratorAction.ADD ->
                                GroupMutationRepository.Change.Role(ids.single(), 1)
                            GroupPageContract.ModeratorAction.REMOVE ->
                                GroupMutationRepository.Change.Role(ids.single(), 2)
                            GroupPageContract.ModeratorAction.TRANSFER ->
                                GroupMutationRepository.Change.Settings(ChangeGroupSettingsReq(owner = ids.single()))
                        }
                        // The boolean tells the repository whether the selected ids are added or
                        // removed.
                        GroupPageContract.Page.MEMBERS -> GroupMutationRepository.Change.Members(
                            ids, memberAction == GroupPageContract.MemberAction.ADD,
                        )
                    }
                )
            }
            is GroupPageContract.Intent.Select -> _state.update { state ->
                val ids = selectGroupMember(
                    state.selectedIds,
                    state.eligibleIds,
                    intent.uid,
                    page == GroupPageContract.Page.MODERATORS,
                    state.allowed && !state.busy && state.pending == null &&
                        state.completionPopCount == null && isCurrentSession(),
                )
                // The last argument to selectGroupMember repeats canSubmit's conditions except
                // loaded, so the selection freezes while a change is busy, pending or completing.
                savedState[KEY_SELECTED] = ArrayList(ids)
                renderRows(state.copy(selectedIds = ids))
            }
            is GroupPageContract.Intent.ChangeSetting -> {
                // A checked invitation or publish switch is sent as rule 1 and an unchecked one as
                // rule 2. The pair lets submit record the new value once it is acknowledged.
                if (!canSubmit()) return
                submit(
                    when (intent.setting) {
                        GroupPageContract.Setting.INVITATION ->
                            GroupMutationRepository.Change.Settings(
                                ChangeGroupSettingsReq(invitationRule = if (intent.checked) 1 else 2)
                            )
                        GroupPageContract.Setting.PUBLISH ->
                            GroupMutationRepository.Change.Settings(
                                ChangeGroupSettingsReq(publishRule = if (intent.checked) 1 else 2)
                            )
                        GroupPageContract.Setting.CRITICAL_ALERT ->
                            GroupMutationRepository.Change.Settings(ChangeGroupSettingsReq(criticalAlert = intent.checked))
                    },
                    intent.setting to intent.checked,
                )
            }
        }
    }
    /**
     * Blocks every submit before the first load, while a request or retry is pending, after
     * completion, or under another session.
     */
    private fun canSubmit() = _state.value.let {
        it.loaded && it.allowed && !it.busy && it.pending == null &&
            it.completionPopCount == null && isCurrentSession()
    }
    /**
     * Busy and a new generation are set before submitting, so overlapping intents are refused and
     * an older load cannot overwrite the state. The repository call starts at once, and only the
     * wait on it runs in the coroutine.
     */
    private fun submit(
        change: GroupMutationRepository.Change,
        acceptedSetting: Pair<GroupPageContract.Setting, Boolean>? = null,
    ) {
        _state.update { it.copy(busy = true, generation = it.generation + 1) }
        val outcome = mutations.submit(gid, change)
        viewModelScope.launch {
            val result = outcome.await()
            // Both Applied and AppliedFollowupFailed count as acknowledged. Only Rejected leaves
            // the displayed setting as it was.
            if (result !is GroupMutationRepository.Outcome.Rejected && acceptedSetting != null) {
                // Store the acknowledged setting as the new local baseline.
                _state.update { state ->
                    val accepted = state.acceptedSettings + acceptedSetting
                    // Settings without an accepted entry keep their current value.
                    state.copy(
                        invitation = accepted[GroupPageContract.Setting.INVITATION] ?: state.invitation,
                        publish = accepted[GroupPageContract.Setting.PUBLISH] ?: state.publish,
                        criticalAlert = accepted[GroupPageContract.Setting.CRITICAL_ALERT] ?: state.criticalAlert,
                        acceptedSettings = accepted,
                    )
                }
            }
            consume(result)
        }
    }
    /**
     * Under a different session, the result is dropped: busy is cleared and the page is disabled
     * without any message.
     */
    private suspend fun consume(outcome: GroupMutationRepository.Outcome) {
        if (!isCurrentSession()) {
            _state.update { it.copy(busy = false, allowed = false) }
            return
        }
        when (outcome) {
            is GroupMutationRepository.Outcome.Rejected -> {
                _state.update { it.copy(busy = false) }
                // The specific message texts apply only on the add-members page. Other rejections
                // carry only the server's reason and detail.
                val addMembers = page == GroupPageContract.Page.MEMBERS &&
                    memberAction == GroupPageContract.MemberAction.ADD
                _effect.send(GroupPageContract.Effect.Message(
                    outcome.reason,
                    messageRes = when {
                        addMembers && outcome.status == STATUS_MODERATORS_ONLY -> com.jalnoria.android.chat.R.string.invite_only_moderators_can_add
                        addMembers && outcome.status == STATUS_NOT_FRIEND -> com.jalnoria.android.chat.R.string.group_not_your_friend
                        else -> null
                    },
                    detail = outcome.detail,
                ))
                // After a rejection the group is refetched, so the UI falls back to the server's
                // values.
                load()
            }
            is GroupMutationRepository.Outcome.AppliedFollowupFailed -> {
                // Keeping pending lets Retry resend it and makes canSubmit refuse new changes
                // until then.
                _state.update { it.copy(busy = false, pending = outcome.pending) }
                _effect.send(GroupPageContract.Effect.Message(retryable = true))
            }
            is GroupMutationRepository.Outcome.Applied -> {
                _state.update { it.copy(busy = false, pending = null) }
                // A member change matching this page's action sets completionPopCount to 1. A
                // successful owner transfer on the transfer page sets it to 2. Either way allowed
                // is cleared.
                val change = outcome.pending.change
                // A member change matching this page's action completes the page.
                if (page == GroupPageContract.Page.MEMBERS &&
                    change is GroupMutationRepository.Change.Members &&
                    change.add == (memberAction == GroupPageContract.MemberAction.ADD)
                ) {
                    _state.update { it.copy(allowed = false, completionPopCount = 1) }
                } else if (page == GroupPageContract.Page.MODERATORS &&
                    moderatorAction == GroupPageContract.ModeratorAction.TRANSFER &&
                    (change as? GroupMutationRepository.Change.Settings)?.request?.owner != null
                ) {
                    _state.update { it.copy(allowed = false, completionPopCount = 2) }
                } else {
                    // Only role changes show a success message. Every other applied change rereads
                    // the store without refetching.
                    if (change is GroupMutationRepository.Change.Role)
                        _effect.send(GroupPageContract.Effect.Message(messageRes = com.jalnoria.android.chat.R.string.operation_successful))
                    load(refresh = false)
                }
            }
        }
    }
    /**
     * With refresh the group is fetched and saved first. Without it, only the local store is read.
     * Each call claims a new generation, and its result is applied only if no later load or submit
     * has claimed a newer one.
     */
    private fun load(refresh: Boolean = true) {
        val generation = _state.value.generation + 1
        _state.update { it.copy(generation = generation) }
        viewModelScope.launch {
            try {
                val loaded = withContext(Dispatchers.IO) {
                    // The session is checked before and after the fetch, because the fetch can
                    // outlast a sign-out.
                    if (!isCurrentSession()) return@withContext null
                    if (refresh) groupUtil.fetchAndSaveSingleGroupInfo(
                        gid, writeSession = creatorLogin?.let { GroupWriteSession(accountId, it) },
                    )
                    if (!isCurrentSession()) return@withContext null
                    // A missing snapshot yields null, which marks the page as loaded but not
                    // allowed.
                    val snapshot = store.snapshot(gid) ?: return@withContext null
                    val members = snapshot.members
                    val current = members.firstOrNull { it.uid == accountId }
                    // Management and moderator pages require role 0. For members, removal always
                    // passes this check, and adding passes with invitationRule 2 or role at most
                    // 1. For example, a role 2 member under rule 1 may not add.
                    val allowed = snapshot.status == 0 && current != null && when (page) {
                        GroupPageContract.Page.MANAGEMENT,
                        GroupPageContract.Page.MODERATORS ->
                            current.role == 0
                        GroupPageContract.Page.MEMBERS ->
                            memberAction == GroupPageContract.MemberAction.REMOVE ||
                                snapshot.invitationRule == 2 || current.role <= 1
                    }
                    val memberIds = members.mapNotNull { it.uid }.toSet()
                    val rows = when (page) {
                        GroupPageContract.Page.MANAGEMENT -> {
                            // The overview lists members with role 0 or 1.
                            val privileged = sortedByRoleThenPinyin(members.filter { it.role <= 1 })
                            privileged.toMutableList<GroupMemberModel>().apply {
                                // Append the "+" and "-" placeholder rows.
                                if (size < members.size) add(GroupMemberModel("", "+", "", "", ""))
                                // The '+' row is added only when some member has a role above 1.
                                // The '-' row is added only when more than one row with a uid
                                // other than '+' is listed.
                                if (count { it.uid != "+" } > 1) add(GroupMemberModel("", "-", "", "", ""))
                            }
                        }
                        GroupPageContract.Page.MODERATORS -> sortedByRoleThenPinyin(members.filter {
                            when (moderatorAction) {
                                // ADD offers role 2 members, REMOVE offers role 1, and TRANSFER
                                // offers everyone except role 0.
                                GroupPageContract.ModeratorAction.ADD -> it.role == 2
                                GroupPageContract.ModeratorAction.REMOVE -> it.role == 1
                                GroupPageContract.ModeratorAction.TRANSFER -> it.role != 0
                            }
                        })
                        GroupPageContract.Page.MEMBERS -> if (memberAction == GroupPageContract.MemberAction.ADD) {
                            // Contacts exclude official accounts and the user. Contacts already in
                            // the group show as selected with a disabled checkbox.
                            sortedGroupMembersByPinyin(
                                store.contacts()
                                    .filter { !isOfficialAccount(it.uid.orEmpty()) && it.uid != accountId }
                                    .map {
                                        it.copy(
                                            isSelected = memberIds.contains(it.uid),
                                            checkBoxEnable = !memberIds.contains(it.uid),
                                        )
                                    }
                            )
                        } else sortedByRoleThenPinyin(members.map {
                            // A member can be ticked if their role number is above the user's, or
                            // if anyoneRemove is set and they are another role 2 member. For
                            // example, a role 1 user can tick role 2 members but not other role 1
                            // members.
                            val editable = current != null && (
                                current.role < it.role ||
                                    (snapshot.anyoneRemove && it.role == 2 && it.uid != accountId)
                                )
                            it.copy(checkBoxEnable = editable, showCheckBox = editable)
                        })
                    }
                    // Any non-zero status counts as removed. Invitation and publish are on only
                    // for rule 1.
                    Loaded(
                        rows, allowed, snapshot.status != 0,
                        snapshot.invitationRule == 1, snapshot.publishRule == 1,
                        snapshot.criticalAlert,
                    )
                }
                // A newer load or submit, or a changed session, drops this result.
                if (_state.value.generation != generation || !isCurrentSession()) return@launch
                if (loaded == null) {
                    _state.update { it.copy(loaded = true, allowed = false) }
                    return@launch
                }
                // The selection is cut down to rows that are still tickable and then saved back.
                // The same set becomes eligibleIds for later Select intents.
                _state.update { current ->
                    val selected = current.selectedIds
                        .intersect(loaded.rows.filter { it.showCheckBox && it.checkBoxEnable }.mapNotNull { it.uid }.toSet())
                    savedState[KEY_SELECTED] = ArrayList(selected)
                    // A pending change kept from an earlier attempt is taken from the repository
                    // when the state holds none.
                    val pending = current.pending ?: mutations.pendingFor(gid, accountId)
                    val incoming = (pending?.change as? GroupMutationRepository.Change.Settings)?.request
                    val acceptedSettings = current.acceptedSettings.toMutableMap().apply {
                        // Take over the values of a pending settings change, then keep
                        // only the ones that still differ from the loaded group.
                        incoming?.invitationRule?.let { put(GroupPageContract.Setting.INVITATION, it == 1) }
                        incoming?.publishRule?.let { put(GroupPageContract.Setting.PUBLISH, it == 1) }
                        incoming?.criticalAlert?.let { put(GroupPageContract.Setting.CRITICAL_ALERT, it) }
                    }.filterNot { (setting, accepted) -> accepted == when (setting) {
                        GroupPageContract.Setting.INVITATION -> loaded.invitation
                        GroupPageContract.Setting.PUBLISH -> loaded.publish
                        GroupPageContract.Setting.CRITICAL_ALERT -> loaded.criticalAlert
                    } }
                    // closeSubject follows the loaded status, and the effect below asks the UI to
                    // close.
                    renderRows(current.copy(
                        allRows = loaded.rows, selectedIds = selected,
                        eligibleIds = loaded.rows.filter { it.showCheckBox && it.checkBoxEnable }.mapNotNull { it.uid }.toSet(),
                        loaded = true, allowed = loaded.allowed,
                        invitation = acceptedSettings[GroupPageContract.Setting.INVITATION] ?: loaded.invitation,
                        publish = acceptedSettings[GroupPageContract.Setting.PUBLISH] ?: loaded.publish,
                        criticalAlert = acceptedSettings[GroupPageContract.Setting.CRITICAL_ALERT] ?: loaded.criticalAlert,
                        acceptedSettings = acceptedSettings, pending = pending,
                        closeSubject = loaded.removed,
                    ))
                }
                if (loaded.removed)
                    _effect.send(GroupPageContract.Effect.CloseSubject)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                L.w { "[GroupPage] event=load_failed ${e.stackTraceToString()}" }
                // An error message is shown only if this load is still the latest.
                if (_state.value.generation == generation)
                    _effect.send(GroupPageContract.Effect.Message())
            }
        }
    }

    /**
     * A blank query keeps all rows. Only enabled rows take their selected flag from selectedIds,
     * so disabled rows, such as existing members on the add page, keep the flag set during load.
     */
    private fun renderRows(state: GroupPageContract.State): GroupPageContract.State =
        state.copy(
            rows = state.allRows
                .filter { state.query.isBlank() || it.matches(state.query) }
                .map {
                    if (it.checkBoxEnable) it.copy(isSelected = it.uid in state.selectedIds) else it
                },
        )

    /**
     * Matches on name, uid or any searchNames entry, ignoring case.
     */
    private fun GroupMemberModel.matches(query: String): Boolean =
        listOfNotNull(name, uid).plus(searchNames)
            .any { it.contains(query, ignoreCase = true) }

    /**
     * Carries the result built on the IO dispatcher back to the main coroutine; removed drives
     * closeSubject.
     */
    private data class Loaded(
        val rows: List<GroupMemberModel>, val allowed: Boolean, val removed: Boolean,
        val invitation: Boolean, val publish: Boolean, val criticalAlert: Boolean,
    )
    /**
     * The ARG keys are read from SavedStateHandle for the group and page mode. KEY_SELECTED and
     * KEY_QUERY hold the restored selection and search text.
     */
    companion object {
        const val ARG_GID = "group_id"; const val ARG_PAGE = "group_page"
        const val ARG_ACTION = "group_action"; const val ARG_TYPE = "group_type"
        private const val KEY_SELECTED = "selected_ids"
        private const val KEY_QUERY = "query"
        /**
         * These are compared with a rejection's status to choose the add-members message.
         */
        private const val STATUS_MODERATORS_ONLY = 2
        private const val STATUS_NOT_FRIEND = 10125
    }
}
