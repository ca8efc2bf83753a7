/*
 * Checks a group change against a stored snapshot of the group and the caller's role, sends it to
 * the server, then runs follow-ups: a group info refresh and, for additions to encrypted groups,
 * persisting key distribution jobs for the new members. Submissions and retries run on the
 * application scope under one mutex, so only one change or retry executes at a time. Each change
 * is bound to the account id and credential hash captured at submission, and these are rechecked
 * before the request and around each follow-up. Changes whose follow-ups did not finish are kept
 * per account, credential and group, and new submissions for that group are refused until a retry
 * ends in Applied.
 */
package com.jalnoria.android.chat.group.mvi

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.storage.user.CredentialChangeSignal
import com.jalnoria.android.base.utils.globalServices
import com.jalnoria.android.chat.crypto.GroupCryptoRepo
import com.jalnoria.android.chat.crypto.GroupKeyDistributor
import com.jalnoria.android.chat.crypto.GroupMemberBindingSigner
import com.jalnoria.android.chat.group.GroupUtil
import com.jalnoria.android.chat.group.GroupWriteSession
import com.jalnoria.android.chat.jobmanager.QueueAdmission
import com.jalnoria.android.network.group.ChangeGroupSettingsReq
import com.jalnoria.android.network.group.ChangeRolepReq
import com.jalnoria.android.network.group.CreateGroupResp
import com.jalnoria.android.network.group.GroupRepo
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** Applies group changes one at a time, bound to the account and credential that submitted them. */
@Singleton
class GroupMutationRepository @Inject constructor(
    private val groups: GroupRepo,
    private val groupUtil: GroupUtil,
    private val crypto: GroupCryptoRepo,
    private val distributor: GroupKeyDistributor,
    private val store: GroupPageStore,
    private val signer: GroupMemberBindingSigner,
    private val credentials: CredentialChangeSignal,
    @Named("application") private val applicationScope: CoroutineScope,
) {
    /**
     * Covers the pending-map check, the whole change and the remember step, so two submissions
     * cannot both see no pending entry for the same group.
     */
    private val mutex = Mutex()

    /**
     * Members covers both adding (add = true) and removing the listed ids.
     */
    sealed interface Change {
        data class Members(val ids: List<String>, val add: Boolean) : Change
        data class Role(val uid: String, val role: Int) : Change
        data class Settings(val request: ChangeGroupSettingsReq) : Change
    }

    /**
     * Applied means the server accepted the change and the follow-ups finished.
     * AppliedFollowupFailed means it was accepted but the refresh or key admission is still
     * outstanding, with stage naming where it stopped. Rejected means nothing was applied; status
     * and reason are set only from a server refusal.
     */
    sealed interface Outcome {
        data class Applied(val pending: Pending) : Outcome

        data class AppliedFollowupFailed(
            val pending: Pending,
            val refreshPending: Boolean,
            val failedRecipients: Set<String>,
            val stage: String,
        ) : Outcome

        data class Rejected(
            val reason: String? = null,
            val status: Int = 0,
            val detail: String? = null,
        ) : Outcome
    }

    /**
     * Holds what retry needs to resume the follow-ups. refreshed records that the group refresh
     * already succeeded so it is skipped later, and refreshAfter is the mark passed to that
     * refresh.
     */
    data class Pending(
        val gid: String,
        val accountId: String,
        val change: Change,
        val creatorLogin: String,
        val keyJobs: GroupKeyDistributor.PendingMembers?,
        val keyRequired: Boolean,
        val refreshed: Boolean = false,
        val refreshAfter: Long? = null,
    )

    // Keyed by (accountId, creatorLogin, gid)
    private val pendingByGroup = MutableStateFlow<Map<Triple<String, String, String>, Pending>>(emptyMap())

    /**
     * The lookup uses the credential hash current now, so it returns null when none is loaded or
     * when the entry was stored under another credential.
     */
    fun pendingFor(gid: String, accountId: String): Pending? {
        val creator = credentials.credentialHash.value ?: return null
        return pendingByGroup.value[Triple(accountId, creator, gid)]
    }

    @Suppress("DeferredResultUnused") // returned to callers
    fun submit(gid: String, change: Change): Deferred<Outcome> {
        // Duplicate member ids are dropped, so [a, a, b] is checked and sent as [a, b].
        val normalized = when (change) {
            is Change.Members -> change.copy(ids = change.ids.distinct())
            else -> change
        }
        // Account and credential state are read on the calling thread before launching, so the
        // change stays bound to whoever submitted it even if they switch before the coroutine
        // runs.
        val accountId = globalServices.myId
        val credentialLoaded = credentials.isLoaded
        val immediateCredential = if (credentialLoaded) credentials.credentialHash.value else null
        val firstLoad = credentials.firstLoad
        return applicationScope.async(Dispatchers.IO) {
            mutex.withLock {
                // If the credential was not loaded at submission, this waits for the first load,
                // and a null result rejects the change.
                val creatorLogin = if (credentialLoaded) {
                    immediateCredential
                } else {
                    firstLoad.await()
                }
                // A group that still has unfinished follow-ups refuses new changes here until
                // retry clears its entry.
                if (creatorLogin == null || pendingFor(gid, accountId) != null) Outcome.Rejected()
                else remember(apply(gid, GroupWriteSession(accountId, creatorLogin), normalized))
            }
        }
    }

    @Suppress("DeferredResultUnused") // returned to callers
    fun retry(pending: Pending): Deferred<Outcome> = applicationScope.async(Dispatchers.IO) {
        mutex.withLock { remember(finish(pending)) }
    }

    /**
     * Keeps the pending map in step with the outcome. AppliedFollowupFailed adds or replaces the
     * entry, Applied removes it, and Rejected leaves the map unchanged.
     */
    private fun remember(outcome: Outcome): Outcome {
        when (outcome) {
            is Outcome.AppliedFollowupFailed -> {
                val key = Triple(outcome.pending.accountId, outcome.pending.creatorLogin, outcome.pending.gid)
                pendingByGroup.update { it + (key to outcome.pending) }
            }
            is Outcome.Applied -> {
                val key = Triple(outcome.pending.accountId, outcome.pending.creatorLogin, outcome.pending.gid)
                pendingByGroup.update { it - key }
            }
            is Outcome.Rejected -> Unit
        }
        return outcome
    }

    private suspend fun apply(gid: String, session: GroupWriteSession, change: Change): Outcome { return try {
        val accountId = session.accountId
        // Permissions are checked locally against the stored snapshot before any network call. The
        // snapshot must exist with status 0, and the caller must be one of its members.
        if (!isCurrent(session)) return Outcome.Rejected()
        val server = store.snapshot(gid) ?: return Outcome.Rejected()
        if (server.status != 0) return Outcome.Rejected()
        val actor = server.members.firstOrNull { it.uid == accountId } ?: return Outcome.Rejected()
        val members = server.members.associateBy { it.uid }

        // Roles: 0 = owner, 1 = manager, 2 = normal member
        when (change) {
            is Change.Settings -> {
                // Only the owner (role 0) may change settings. An ownership transfer must name
                // another current member.
                if (actor.role != 0) return Outcome.Rejected()
                change.request.owner?.let { next -> if (next == accountId || next !in members) return Outcome.Rejected() }
            }
            is Change.Role -> {
                if (actor.role != 0) return Outcome.Rejected()
                // The owner's role cannot be changed, and the target must be a member.
                if (members[change.uid]?.role == 0 || change.uid !in members) return Outcome.Rejected()
            }
            is Change.Members -> {
                if (change.ids.isEmpty()) return Outcome.Rejected()
                if (change.add) {
                    // Adding members needs a manager or owner unless invitationRule is 2. If any
                    // id is already a member, the whole batch is rejected.
                    if (server.invitationRule != 2 && actor.role > 1) return Outcome.Rejected()
                    if (change.ids.any(members::containsKey)) return Outcome.Rejected()
                } else {
                    // Every id must be a member whose role is numerically greater than the
                    // caller's, or, when anyoneRemove is set, a normal member other than the
                    // caller. An unknown id yields null, which fails the == true test. Example: a
                    // manager (1) may remove normal members (2) but not another manager.
                    val allowed = change.ids.all { uid ->
                        members[uid]?.role?.let { actor.role < it ||
                            (server.anyoneRemove && it == 2 && uid != accountId) } == true
                    }
                    if (!allowed) return Outcome.Rejected()
                }
            }
        }

        val encrypted = server.encrypted
        // For additions to encrypted groups, binding signatures and key jobs are prepared before
        // the request. If either cannot be prepared, the change is rejected without contacting the
        // server.
        val signatures = if (change is Change.Members && change.add && encrypted) {
            val rGroup = crypto.getRGroupBytes(gid) ?: return Outcome.Rejected()
            signer.sign(rGroup, change.ids)
        } else {
            null
        }
        val keyJobs = if (change is Change.Members && change.add && encrypted)
            distributor.prepareMembers(gid, change.ids, true, session.creatorLogin).let { p ->
                if (p == GroupKeyDistributor.Preparation.KeyUnavailable) return Outcome.Rejected()
                if (p == GroupKeyDistributor.Preparation.NotRequired) return Outcome.Rejected()
                (p as GroupKeyDistributor.Preparation.Ready).pending
            }
        else null
        // Checked again because signing and preparation suspend, and the account or credential may
        // have changed meanwhile.
        if (!isCurrent(session)) return Outcome.Rejected()

        val response = when (change) {
            is Change.Settings -> groups.changeGroupSettings(gid, change.request)
            is Change.Role -> groups.changeMemberRole(gid, change.uid, ChangeRolepReq(change.role))
            is Change.Members -> if (change.add) groups.addMembersWithBindings(gid, change.ids, signatures) else groups.removeMembers(gid, change.ids)
        }
        if (response.status != 0) {
            // When the refusal body carries strangers, their names joined with ", " become the
            // detail. An empty join becomes null.
            val intervened = (response.data as? CreateGroupResp)?.strangers?.mapNotNull { it.name }?.joinToString(", ")
                ?.takeIf(String::isNotEmpty)
            return Outcome.Rejected(response.reason, response.status, intervened)
        }
        L.i { "[GroupMutation] event=accepted action=${change::class.java.simpleName}" }
        // keyRequired is fixed at acceptance, so finish still expects key jobs even when keyJobs
        // is null.
        val pending = Pending(
            gid = gid,
            accountId = accountId,
            change = change,
            creatorLogin = session.creatorLogin,
            keyJobs = keyJobs,
            keyRequired = encrypted && change is Change.Members && change.add,
            refreshAfter = groupUtil.fetchMark(),
        )
        finish(pending)
    } catch (error: CancellationException) {
        throw error
    } catch (error: Exception) {
        L.e { "[GroupMutation] event=request_failed ${error.stackTraceToString()}" }
        Outcome.Rejected()
    }
    }

    /**
     * A session is current only while both the account id and the credential hash still match.
     */
    private fun isCurrent(session: GroupWriteSession): Boolean =
        session.accountId == globalServices.myId && credentials.credentialHash.value == session.creatorLogin

    /**
     * Runs the steps in order: a session check, the refresh unless already done, a second session
     * check, then key job admission. Each early exit reports the pending with progress so far, so
     * a retry resumes from there.
     */
    private suspend fun finish(pending: Pending): Outcome {
        if (!isCurrent(GroupWriteSession(pending.accountId, pending.creatorLogin))) {
            return Outcome.AppliedFollowupFailed(
                pending = pending,
                refreshPending = !pending.refreshed,
                failedRecipients = emptySet(),
                stage = "account_changed",
            )
        }
        // A null result from the fetch counts as not refreshed, and so does a thrown exception.
        val refreshed = if (pending.refreshed) true else try {
            groupUtil.fetchAndSaveSingleGroupInfo(
                pending.gid,
                true,
                GroupWriteSession(pending.accountId, pending.creatorLogin),
                pending.refreshAfter,
            ) != null
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            L.w { "[GroupMutation] event=refresh_pending ${error.stackTraceToString()}" }
            false
        }
        val current = pending.copy(refreshed = refreshed)
        if (!isCurrent(GroupWriteSession(pending.accountId, pending.creatorLogin))) {
            return Outcome.AppliedFollowupFailed(
                pending = current,
                refreshPending = !refreshed,
                failedRecipients = emptySet(),
                stage = "account_changed",
            )
        }
        var failed = emptySet<String>()
        var stage = "refresh"
        if (pending.keyRequired) {
            val keyJobs = pending.keyJobs
                ?: return Outcome.AppliedFollowupFailed(current, !refreshed, emptySet(), "key_unavailable")
            try {
                // Only recipients whose admission is not Persisted count as failed.
                failed = distributor.enqueueMembersPersisted(keyJobs)
                    .filterValues { it !is QueueAdmission.Persisted }
                    .keys
                if (failed.isNotEmpty()) stage = "key_admission"
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                // If admission throws, failed recipients are taken from the admissions already
                // recorded on keyJobs.
                failed = keyJobs.jobs.keys.filter { keyJobs.admissions[it] !is QueueAdmission.Persisted }.toSet()
                stage = "key_admission"
                L.e { "[GroupMutation] event=key_admission_failed ${error.stackTraceToString()}" }
            }
        }
        // Both the refresh and all admissions must have succeeded. Example: refresh succeeded but
        // two recipients failed gives refreshPending false, two ids and stage "key_admission". If
        // only the refresh failed, stage stays "refresh".
        return if (refreshed && failed.isEmpty()) {
            Outcome.Applied(current)
        } else {
            L.w { "[GroupMutation] event=followup_pending refresh=$refreshed recipients=${failed.size} stage=$stage" }
            Outcome.AppliedFollowupFailed(current, !refreshed, failed, stage)
        }
    }
}
