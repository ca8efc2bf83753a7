/*
 * Fetches contact records for a list of ids from the server and reconciles them with the local
 * database. Fetched ids already in the contactor table get their public account type merged with
 * the stored one. They are then replaced by delete-then-insert, and OfficialAccountCache is
 * updated. Other fetched ids go into the group-member contactor table instead. Every fetched
 * contactor's remark data is cached, and the fetched list is returned.
 */
package com.jalnoria.android.chat.contacts.data

import android.content.Context
import android.text.TextUtils

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.network.requests.ContactsRequestBody

import org.jalnoria.app.database.covertToGroupMemberContactorModel
import org.jalnoria.app.database.wcdb
import org.jalnoria.app.database.cache.ContactRemarkCache
import org.jalnoria.app.database.cache.ContactRemarkInfo
import org.jalnoria.app.database.cache.OfficialAccountCache
import org.jalnoria.app.database.models.ContactorModel
import org.jalnoria.app.database.models.DBContactorModel
import org.jalnoria.app.database.models.DBGroupMemberContactorModel
import org.jalnoria.app.database.models.PublicAccountType

/**
 * Never throws but for cancellation: any failure is logged and returns an empty list. Blank ids and "server" are
 * dropped before the request.
 */
suspend fun fetchContactors(context: Context, ids: List<String>): List<ContactorModel> {
    try {
        val httpService = ContactorUtil.getEntryPoint(context).httpClient.httpService
        val response = httpService.fetchContactors(
            contactsRequestBody = ContactsRequestBody(
                ids.filter { !TextUtils.isEmpty(it) && it != "server" }
            )
        )
        // A missing data block or contacts list counts as no contacts. Responses that
        // ContactorUtil.from maps to null are dropped next.
        val contactResponses = response.data?.contacts ?: emptyList()
        val contactors = contactResponses.mapNotNull { ContactorUtil.from(it) }
        // Returning here skips every database and cache write when nothing usable came back.
        if (contactors.isEmpty()) return emptyList<ContactorModel>()
        val noAvatarIds = contactors.filter { it.avatar == null }.map { it.id }
        if (noAvatarIds.isNotEmpty()) {
            L.i { "[ContactorUtil] fetchContactors server response without avatar: $noAvatarIds" }
        }
        // One query loads the stored rows for all fetched ids. The filters below split fetched
        // contactors by whether their id appears here.
        val existingModels = wcdb.contactor.getAllObjects(DBContactorModel.id.`in`(*contactors.map { it.id }.toTypedArray()))

        // Fetched contactors that are already stored as contacts
        val contactorsInDb = contactors.filter { model ->
            existingModels.any { it.id == model.id }
        }

        // Log avatar changes for existing models
        val avatarChanges = contactorsInDb.mapNotNull { model ->
            val existing = existingModels.find { it.id == model.id }
            // Only a change in whether an avatar is present is logged. For example, null to a
            // value gives id:false->true. A changed avatar value is not logged when presence stays
            // the same.
            val oldHadAvatar = existing?.avatar != null
            val newHasAvatar = model.avatar != null
            if (oldHadAvatar != newHasAvatar) "${model.id}:${oldHadAvatar}->${newHasAvatar}" else null
        }
        if (avatarChanges.isNotEmpty()) {
            L.i { "[ContactorUtil] fetchContactors avatar changes: $avatarChanges" }
        }

        for (contactorModel in contactorsInDb) {
            // The response is matched by number against the model id. If none matches, the fetched
            // type is null and resolve gets only the stored type.
            val contactor = contactResponses.find { it.number == contactorModel.id }
            val fetchedPublicAccountType = contactor?.publicConfigs?.publicAccountType
            val existingPublicAccountType = existingModels.find { it.id == contactorModel.id }?.publicAccountType
            contactorModel.publicAccountType = PublicAccountType.resolve(fetchedPublicAccountType, existingPublicAccountType)
        }

        // Deleting the stored rows first lets the insert write the fetched models in their place.
        wcdb.contactor.deleteObjects(DBContactorModel.id.`in`(contactorsInDb.map { it.id }))
        wcdb.contactor.insertObjects(contactorsInDb.toList())
        for (item in contactorsInDb) {
            // Type 1 is cached as official, and any other value as not official.
            OfficialAccountCache.put(item.id, item.publicAccountType == 1)
        }

        val notExistInContacts = contactors.filter { model ->
            existingModels.none { it.id == model.id }
        }
        if (notExistInContacts.isNotEmpty()) {
            L.i { "[ContactorUtil] fetchContactors notExistInContacts: ${notExistInContacts.map { it.id }}" }
        }

        // Unstored contactors are converted and saved as group member contactors. Existing rows
        // with the same ids and this gid value are deleted first.
        val groupMemberContactorModels = notExistInContacts.map { it.covertToGroupMemberContactorModel() }
        wcdb.groupMemberContactor.deleteObjects(
            DBGroupMemberContactorModel.gid.eq("").and(DBGroupMemberContactorModel.id.`in`(groupMemberContactorModels.map { it.id }))
        )
        wcdb.groupMemberContactor.insertObjects(groupMemberContactorModels)

        // Cache contact remark info
        ContactRemarkCache.putAll(contactors.associate { it.id to ContactRemarkInfo(it.remark, it.remarkAvatar) })

        return contactors
    } catch (e: kotlinx.coroutines.CancellationException) {
        // Cancellation is rethrown so the coroutine stops. Otherwise the generic catch below would
        // swallow it and return an empty list.
        throw e
    } catch (e: Exception) {
        L.e { "[ContactorUtil] fetch contactors data fail: ${e.stackTraceToString()}" }
        return emptyList<ContactorModel>()
    }
}
