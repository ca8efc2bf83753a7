/*
 * Drives one conversation setting change to the server as a restartable job that keeps its
 * progress across restarts. Factory rebuilds a job from its Data, and run hands off to execute.
 * execute either ends a job that is superseded or whose room is gone, or dispatches on phase to
 * send or reconcile. send changes the phase and returns a 1 ms retry, so serialize writes the new
 * phase before the next run reads it. reconcile pulls the server snapshot and hands it to the
 * applier. finish and onFailure do the same SettingSyncState cleanup, keyed by job id, queue key
 * and ts.
 */
package com.jalnoria.android.chat.jobs

import com.jalnoria.android.SettingSyncJobFactory
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.migration.pause.AdmissionKind
import com.jalnoria.android.base.migration.pause.MessagingGate
import com.jalnoria.android.chat.dependencies.ApplicationDependencies
import com.jalnoria.android.chat.jobmanager.Data
import com.jalnoria.android.chat.jobmanager.Job
import com.jalnoria.android.chat.jobmanager.impl.BackoffUtil
import com.jalnoria.android.chat.setting.sync.ConversationSettingsApplier
import com.jalnoria.android.chat.setting.sync.FinalOutcome
import com.jalnoria.android.chat.setting.sync.ServerConfigSnapshot
import com.jalnoria.android.chat.setting.sync.SettingSyncState
import com.jalnoria.android.chat.setting.sync.SyncField
import com.jalnoria.android.messageserialization.db.store.DBRoomStore
import com.jalnoria.android.network.ChativeHttpClient
import com.jalnoria.android.network.NetworkException
import com.jalnoria.android.network.di.ChativeHttpClientModule
import com.jalnoria.android.network.requests.ConversationSetRequestBody
import com.jalnoria.android.network.requests.GetConversationSetRequestBody

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent

import java.io.IOException
import java.util.concurrent.CancellationException

/**
 * 设置同步作业：一项设置一条作业，按 (roomId, field) 串行，phase 随作业数据持久。三个阶段：
 * SEND（POST 新值）/ RECONCILE（pull 对账）/ ROLLBACK（被拒或过期后按服务端配置收敛）。
 */
class SettingSyncJob @AssistedInject constructor(
    @Assisted parameters: Job.Parameters?,
    @Assisted("roomId") private val roomId: String,
    @Assisted private val field: SyncField,
    @Assisted("target") private val target: Int,
    @Assisted("ts") private val ts: Long,
    @Assisted initialPhase: Phase,
    @Assisted("acceptedVersion") initialAcceptedVersion: Int,
    @ChativeHttpClientModule.Chat private val httpClient: ChativeHttpClient,
    private val dbRoomStore: DBRoomStore,
    private val applier: ConversationSettingsApplier,
    private val syncState: SettingSyncState,
    private val messagingGate: MessagingGate
) : Job(parameters ?: buildParameters(roomId, field)) {

    enum class Phase { SEND, RECONCILE, ROLLBACK }

    /** 运行期可变：SEND 拿到 version 后推进到 RECONCILE，并持久。 */
    internal var phase: Phase = initialPhase
        private set
    /**
     * Zero means the server has not accepted a version. A positive value becomes the minVersion
     * floor passed to applyFinal and decides how a superseded job ends.
     */
    internal var acceptedVersion: Int = initialAcceptedVersion
        private set
    /**
     * Clock read only by the expiry check in send; it is an internal var, so it can be swapped.
     */
    internal var now: () -> Long = { System.currentTimeMillis() }

    override val factoryKey: String
        get() = KEY

    /**
     * Writes the current phase and acceptedVersion, so a run resumed after persistPhase continues
     * where it left off. The keys must match those read in Factory.create.
     */
    override fun serialize(): Data = Data.Builder()
        .putString(KEY_ROOM_ID, roomId)
        .putString(KEY_FIELD, field.key)
        .putInt(KEY_TARGET, target)
        .putLong(KEY_TS, ts)
        .putString(KEY_PHASE, phase.name)
        .putInt(KEY_ACCEPTED_VERSION, acceptedVersion)
        .build()

    /**
     * Runs the same cleanup as finish, but logs a warning and returns nothing.
     */
    override fun onFailure() {
        // 作业彻底失败：标记收尾并清除本作业的意图。
        syncState.markFinalized(id = id, queueKey = queueKey)
        syncState.clearIntentIf(roomId, field, ts)
        L.w { "[SettingSync] job failed permanently room=$roomId field=${field.key} ts=$ts phase=$phase" }
    }

    override suspend fun run(): Job.Result {
        // 取消需原样抛出，不能落入重试分支。
        return try {
            execute()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            L.w { "[SettingSync] decision=retry room=$roomId phase=$phase err=${e.javaClass.simpleName}" }
            retryLater()
        }
    }

    private suspend fun execute(): Job.Result {
        // A room missing locally ends the job as a success through finish, which also clears the
        // intent.
        val room = dbRoomStore.getRoom(roomId) ?: return finish("roomGone")

        // 已被同 field 的新作业覆盖：若本作业已被服务端接受且本地版本未达到，先对账再收尾。
        if (isSuperseded()) {
            if (acceptedVersion == 0) return finish("superseded")
            // Example: acceptedVersion 7 with a local version of 5 pulls again so the floor of 7
            // is applied. A local version of 7 or more just finishes.
            return if (room.conversationConfigVersion >= acceptedVersion) {
                finish("supersededFloorMet")
            } else {
                reconcile("supersededWithFloor")
            }
        }
        // ROLLBACK uses the same reconcile path as RECONCILE; only the logged decision differs. In
        // both, the server's current config is applied.
        return when (phase) {
            Phase.RECONCILE -> reconcile("reconcile")
            Phase.ROLLBACK -> reconcile("rollback")
            Phase.SEND -> send()
        }
    }

    /**
     * SEND：过期检查 → 本地值核对 → 消息闸门准入 → POST conversation/set →
     * 成功记下 version 转 RECONCILE / 被拒转 ROLLBACK / 暂态错误退避重试。
     */
    private suspend fun send(): Job.Result {
        // Age is measured from the job's createTime, not from ts. A job created 31 days ago
        // exceeds EXPIRY_MS (2,592,000,000 ms), so it stops sending and converges through
        // reconcile.
        if (now() - parameters.createTime > EXPIRY_MS) {
            L.w { "[SettingSync] decision=expired room=$roomId ts=$ts" }
            phase = Phase.ROLLBACK
            return persistPhase()
        }
        val room = dbRoomStore.getRoom(roomId) ?: return finish("roomGone")
        // 本地现值已不是目标值：不再发送，改为对账。
        if (room.confidentialMode != target) {
            L.i { "[SettingSync] decision=serverWon room=$roomId target=$target local=${room.confidentialMode}" }
            phase = Phase.RECONCILE
            return persistPhase()
        }

        // 发送准入：未获准则延后；获准的票据在本次运行结束时关闭。
        val ticket = messagingGate.tryAdmit(AdmissionKind.SEND, "SettingSyncJob")
            ?: run {
                L.i { "[MigrationPause] event=send_deferred jobKey=SettingSyncJob jobId=${id} attempt=${runAttempt}" }
                // A deferred result is returned before any ticket exists, so there is nothing to
                // close on this path.
                return Job.Result.deferred()
            }
        closeWhenRunEnds(ticket)

        // sendLogin gives three outcomes. Only CURRENT reaches the network, and every path inside
        // it either returns or produces a response.
        val response = when (sendLogin()) {
            // 无登录身份：延后。
            SendLogin.NONE -> {
                L.i { "[MigrationPause] event=send_deferred jobKey=SettingSyncJob jobId=${id} reason=no_login" }
                return Job.Result.deferred()
            }
            // 登录身份与作业不一致：记录后永久失败。
            SendLogin.OTHER -> { logSendSessionMismatch(); return Job.Result.failure() }
            SendLogin.CURRENT -> try {
                L.i { "[SettingSync] decision=send room=$roomId field=${field.key} target=$target ts=$ts attempt=$runAttempt" }
                httpClient.httpService.fetchConversationSet(
                    ConversationSetRequestBody(conversation = roomId, confidential_mode = target)
                )
            } catch (e: NetworkException) {
                // Examples: 400 and 404 are rejections and lead to ROLLBACK. 401, 408, 428, 429
                // and any 5xx are not rejections and are retried. A null code is also retried.
                if (isRejection(e.errorCode)) {
                    L.w { "[SettingSync] decision=rejected room=$roomId code=${e.errorCode}" }
                    phase = Phase.ROLLBACK
                    return persistPhase()
                }
                // 429 / 428 / 413 / 408 / 401 / 403 / 5xx / network：临时态，有界退避重试（绝不回滚）。
                L.w { "[SettingSync] decision=retry room=$roomId code=${e.errorCode}" }
                return retryLater()
            } catch (e: IOException) {
                // IOException thrown by the POST itself is retried with the same bounded backoff
                // as transient codes.
                L.w { "[SettingSync] decision=retry room=$roomId err=${e.javaClass.simpleName}" }
                return retryLater()
            }
        }

        // Status 0 is acceptance. Any other status in a successful response is treated like a
        // rejection and rolls back.
        return if (response.status == 0) {
            // 服务端接受：记下返回的 version，转入 RECONCILE。
            acceptedVersion = response.data?.ver ?: 0
            phase = Phase.RECONCILE
            L.i { "[SettingSync] decision=accepted room=$roomId acceptedVersion=$acceptedVersion" }
            persistPhase()
        } else {
            L.w { "[SettingSync] decision=rejected room=$roomId status=${response.status}" }
            phase = Phase.ROLLBACK
            persistPhase()
        }
    }

    /**
     * 对账（RECONCILE/ROLLBACK 共用）：pull 拿最新 snapshot → applyFinal 落库。
     * 最多 [MAX_RECONCILE_ATTEMPTS] 轮，applier 要求再对账时补一轮。
     */
    private suspend fun reconcile(reasonDecision: String): Job.Result {
        // Round 0 runs at once. Round 1 runs only after NEEDS_RECONCILE, and first re-checks the
        // room and supersession. Two NEEDS_RECONCILE outcomes in a row fall through to retryLater.
        // That backoff grows with runAttempt + 1 and is capped at MAX_BACKOFF_MS (60,000 ms).
        repeat(MAX_RECONCILE_ATTEMPTS) { round ->
            if (round > 0) {
                // 补轮前重新确认会话仍在、且未被新作业覆盖。
                dbRoomStore.getRoom(roomId) ?: return finish("roomGone")
                // Supersession stops the loop only when nothing was accepted. An accepted job
                // keeps pulling until its floor version is applied.
                if (acceptedVersion == 0 && isSuperseded()) {
                    return finish("superseded")
                }
            }
            // null = 服务端已无该会话，终态。拉取错误以异常抛出，由 run 退避重试。
            val snapshot = fetchSnapshot() ?: return finish("absentOnServer")
            // The applier gets the job id, ts and floor, so it can decide whether this job's
            // snapshot still applies. Its verdict picks the branch below.
            val outcome = applier.applyFinal(snapshot, jobId = id, jobTs = ts, minVersion = acceptedVersion)
            L.i { "[SettingSync] decision=$reasonDecision room=$roomId v=${snapshot.version} min=$acceptedVersion outcome=$outcome" }
            when (outcome) {
                FinalOutcome.COMPLETED,
                FinalOutcome.SUPERSEDED -> {
                    return Job.Result.success()
                }
                FinalOutcome.NEEDS_RECONCILE -> { /* 补一轮 */ }
            }
        }
        // 轮次用尽：退避后重试整个作业。
        return retryLater()
    }

    /** 拉取 conversation/get 中本会话的配置；`null` = 服务端无该会话。status ≠ 0 时抛出 [IOException]。 */
    private suspend fun fetchSnapshot(): ServerConfigSnapshot? {
        val response = httpClient.httpService.fetchGetConversationSet(
            GetConversationSetRequestBody(conversations = listOf(roomId))
        )
        if (response.status != 0) {
            throw IOException("conversation/get status=${response.status}")
        }
        // Only the entry whose conversation equals roomId counts. A missing entry, or no data at
        // all, means the server no longer has the conversation.
        val body = response.data?.conversations?.firstOrNull { it.conversation == roomId }
            ?: return null
        return ServerConfigSnapshot.fromPull(body)
    }

    /** 同 (roomId, field) 是否还有其他待执行作业（即本作业已被新意图覆盖）。 */
    private suspend fun isSuperseded(): Boolean {
        // The job passes its own id, so it never counts itself. Any other pending job for the same
        // room and field makes this true.
        val jobs = syncState.pendingJobs(roomId, field, this@SettingSyncJob.id)
        return jobs.isNotEmpty()
    }

    /**
     * The same key that buildParameters uses as the job queue, so markFinalized refers to this
     * job's own queue.
     */
    private val queueKey: String get() = SettingSyncState.queueKey(roomId, this.field)

    private fun finish(decision: String): Job.Result {
        // Marks the job finalized, clears the intent tied to this ts, then reports success, so no
        // retry follows.
        syncState.markFinalized(id = id, queueKey = queueKey)
        syncState.clearIntentIf(roomId, field, ts)
        L.i { "[SettingSync] decision=$decision room=$roomId field=${field.key} ts=$ts phase=$phase" }
        return Job.Result.success()
    }

    /** 有界指数退避重试，上限 [MAX_BACKOFF_MS]；runAttempt 从 0 起，故传 runAttempt+1。 */
    private fun retryLater(): Job.Result =
        Job.Result.retry(BackoffUtil.exponentialBackoff(runAttempt + 1, MAX_BACKOFF_MS))

    /** 以最短退避重试，使新的 phase 经 serialize 持久后再继续。 */
    private fun persistPhase(): Job.Result = Job.Result.retry(PHASE_PERSIST_BACKOFF_MS)

    companion object {
        // factoryKey returns this value, which links persisted jobs of this type to Factory.
        const val KEY = "SettingSyncJob"

        // These keys are shared by serialize and Factory.create. Renaming one stops already
        // persisted jobs from being read back.
        const val KEY_ROOM_ID = "room_id"
        const val KEY_FIELD = "field"
        const val KEY_TARGET = "target"
        const val KEY_TS = "ts"
        const val KEY_PHASE = "phase"
        const val KEY_ACCEPTED_VERSION = "accepted_version"

        /** 持久 phase 用的退避时长。 */
        const val PHASE_PERSIST_BACKOFF_MS = 1L
        /** 暂态有界退避上限。 */
        private val MAX_BACKOFF_MS = 60_000L
        /** 单次运行中对账的最多轮数。 */
        private const val MAX_RECONCILE_ATTEMPTS = 2

        /** 过期护栏：自创建起超出即转入 ROLLBACK。 */
        val EXPIRY_MS = 30L * 24 * 60 * 60 * 1000

        /** 400-499 中按临时态处理的状态码。 */
        private val TRANSIENT_4XX = setOf(401, 403, 408, 413, HTTP_PRECONDITION_REQUIRED, HTTP_TOO_MANY_REQUESTS)
        // 428 and 429 are in TRANSIENT_4XX, so isRejection returns false for them and send
        // retries.
        private const val HTTP_PRECONDITION_REQUIRED = 428
        private const val HTTP_TOO_MANY_REQUESTS = 429

        /** 400-499 中除 [TRANSIENT_4XX] 外均视为服务端定性拒绝。 */
        fun isRejection(code: Int?): Boolean = code != null && code in 400..499 && code !in TRANSIENT_4XX

        // Used only when no Parameters are passed in. Jobs for the same room and field share one
        // queue and wait for a network constraint.
        private fun buildParameters(roomId: String, field: SyncField): Job.Parameters =
            Job.Parameters.Builder()
                .setQueue(SettingSyncState.queueKey(roomId, field))
                .setLifespan(-1L)
                .setMaxAttempts(-1)
                .addConstraint("NetworkConstraint")
                .build()
    }

    /**
     * Rebuilds a job from persisted Data. Hilt supplies the assisted factory, which fills in the
     * injected collaborators.
     */
    class Factory : Job.Factory<SettingSyncJob> {
        @dagger.hilt.EntryPoint
        @InstallIn(SingletonComponent::class)
        interface EntryPoint {
            fun settingSyncJobFactory(): SettingSyncJobFactory
        }

        /**
         * Resolves the entry point from the application on every create call, then passes the
         * stored values to the assisted factory.
         */
        override fun create(parameters: Job.Parameters, data: Data): SettingSyncJob {
            val entryPoint = EntryPointAccessors.fromApplication(
                ApplicationDependencies.getApplication(),
                EntryPoint::class.java
            )

            // A missing field or roomId, or a field key that SyncField.fromKey does not recognise,
            // throws IllegalArgumentException. A missing phase becomes SEND, and a missing
            // accepted_version becomes 0.
            val field = requireNotNull(data.getString(KEY_FIELD)) { "field missing" }
            return entryPoint.settingSyncJobFactory().create(
                parameters = parameters,
                roomId = requireNotNull(data.getString(KEY_ROOM_ID)) { "roomId missing" },
                field = requireNotNull(SyncField.fromKey(field)) { "unknown field $field" },
                target = data.getInt(KEY_TARGET),
                ts = data.getLong(KEY_TS),
                phase = Phase.valueOf(requireNotNull(data.getStringOrDefault(KEY_PHASE, Phase.SEND.name))),
                acceptedVersion = data.getIntOrDefault(KEY_ACCEPTED_VERSION, 0)
            )
        }
    }
}
