/*
 * Saves the signed-in user's profile name and optional avatar to the server, then copies the
 * change into the local contact row. Each step is checked against a ProfileSession captured at the
 * start, so a change of account or authorization stops the work with
 * ProfileSessionExpiredException. Saves run one at a time under a mutex in the application scope.
 * If the server accepts a save but its local commit fails, the save is kept in accepted, and the
 * next save for the same session replays that commit before any new upload.
 */
package com.jalnoria.android.login.repo

import android.content.Context
import com.jalnoria.android.base.user.UserManager
import com.jalnoria.android.base.utils.globalServices
import com.jalnoria.android.chat.common.AvatarPickTempCleaner
import com.jalnoria.android.chat.common.upload.ContactAvatarUploader
import com.jalnoria.android.chat.common.upload.UploadedAvatarMeta
import com.jalnoria.android.chat.contacts.data.ContactorUtil
import com.jalnoria.android.network.ChativeHttpClient
import com.jalnoria.android.network.NetworkException
import com.jalnoria.android.network.di.ChativeHttpClientModule
import com.jalnoria.android.network.requests.AvatarRequestBody
import com.jalnoria.android.network.requests.ProfileRequestBody
import com.jalnoria.android.network.responses.AvatarResponse
import com.google.gson.Gson
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.jalnoria.app.database.models.ContactorModel
import org.jalnoria.app.database.models.DBContactorModel
import org.jalnoria.app.database.wcdb
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton

@Singleton
class ProfileSaveRepository @Inject constructor(
    @param:ChativeHttpClientModule.Chat private val httpClient: ChativeHttpClient,
    private val uploader: ContactAvatarUploader,
    private val gson: Gson,
    @param:ApplicationContext private val context: Context,
    @param:Named("application") private val applicationScope: CoroutineScope,
    private val users: UserManager,
) {
    /**
     * A save the server has already accepted whose local commit has not finished; result is the
     * value save returns for it.
     */
    private data class Accepted(
        val session: ProfileSession,
        val path: String?,
        val name: String?,
        val contact: ContactorModel?,
        val avatar: UploadedAvatarMeta?,
        val result: Any
    )

    private val mutex = Mutex()
    /**
     * Read and written only under mutex; complete clears it on success, and a later save from
     * another session drops it.
     */
    private var accepted: Accepted? = null

    /**
     * Snapshots the current account id and authorization for the requireCurrent checks that
     * follow.
     */
    fun captureSession(): ProfileSession {
        val userData = users.getUserData()
        return ProfileSession(globalServices.myId, userData?.baseAuth)
    }

    /**
     * Throws unless the session's account matches both globalServices.myId and the stored user
     * data, and its authorization matches the stored baseAuth; a null stored user never matches.
     */
    private fun requireCurrent(session: ProfileSession) {
        val userData = users.getUserData()
        if (session.accountId != globalServices.myId ||
            userData?.account != session.accountId ||
            userData?.baseAuth != session.authorization) {
            throw ProfileSessionExpiredException()
        }
    }

    suspend fun load(): ContactorModel? = load(captureSession())

    /**
     * The session is checked before, inside and after the IO query, so a row read under a switched
     * account is never returned.
     */
    suspend fun load(session: ProfileSession): ContactorModel? {
        requireCurrent(session)
        return withContext(Dispatchers.IO) {
            requireCurrent(session)
            wcdb.contactor.getFirstObject(DBContactorModel.id.eq(session.accountId))
                .also { requireCurrent(session) }
        }
    }

    suspend fun save(filePath: String?, name: String?, contactor: ContactorModel?): Any? =
        save(filePath, name, contactor, captureSession())

    suspend fun save(
        filePath: String?,
        name: String?,
        contactor: ContactorModel?,
        session: ProfileSession
    ): Any {
        requireCurrent(session)
        // Runs in the application scope, so the upload and commit keep going if the caller is
        // cancelled; await still hands the result or error to a caller that is still waiting.
        return applicationScope.async(Dispatchers.IO) {
            mutex.withLock {
                requireCurrent(session)
                // Replays a pending local commit for the same account and authorization; if that
                // fails, complete throws and the pending save stays for a later retry.
                accepted?.let { candidate ->
                    if (candidate.session.accountId == session.accountId &&
                        candidate.session.authorization == session.authorization) {
                        complete(candidate)
                        // Same file and name as the pending save: its result is reused instead of
                        // uploading and posting again.
                        if (candidate.path == filePath && candidate.name == name) return@async candidate.result
                    } else {
                        // A pending save from another session is dropped without being committed.
                        accepted = null
                    }
                }
                requireCurrent(session)
                // A null path means no avatar change, so the request carries only the name.
                val avatar = filePath?.let { uploader.uploadAvatar(it) }
                requireCurrent(session)
                val avatarJson = avatar?.let {
                    gson.toJson(AvatarRequestBody("AESGCM256", it.encryptionKey, it.serverId))
                }
                val response = httpClient.httpService
                    .fetchSetProfile(ProfileRequestBody(avatarJson, name))
                requireCurrent(session)
                // Any nonzero status counts as a rejection; a missing reason becomes an empty
                // message.
                if (response.status != 0) {
                    throw NetworkException(response.status, response.reason ?: "")
                }
                // Returns the new avatar's server id when one was uploaded, otherwise the whole
                // response.
                val result = avatar?.serverId ?: response
                val candidate = Accepted(session, filePath, name, contactor, avatar, result)
                // Recorded before the local commit, so a failure there can be retried by the next
                // save.
                accepted = candidate
                complete(candidate)
                candidate.result
            }
        }.await()
    }

    /**
     * Writes the accepted name, and the avatar if one was uploaded, to the contact row. It then
     * announces the change, deletes the picked temp file and clears accepted.
     */
    private fun complete(candidate: Accepted) {
        requireCurrent(candidate.session)
        try {
            candidate.contact?.let { contact ->
                contact.name = candidate.name
                // Only the name column is updated unless a new avatar was uploaded.
                val updateFields = candidate.avatar?.let {
                    contact.avatar = gson.toJson(AvatarResponse(it.serverId, "AESGCM256", it.encryptionKey))
                    arrayOf(DBContactorModel.name, DBContactorModel.avatar)
                } ?: arrayOf(DBContactorModel.name)
                requireCurrent(candidate.session)
                wcdb.contactor.updateObject(
                    contact,
                    updateFields,
                    DBContactorModel.id.eq(contact.id)
                )
                requireCurrent(candidate.session)
                ContactorUtil.emitContactsUpdate(listOf(contact.id))
            }
            requireCurrent(candidate.session)
            AvatarPickTempCleaner.deleteUploadedTemp(context, candidate.path)
            accepted = null
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            throw ProfileAcceptedLocalCommitException(e)
        }
    }
}
