package com.jalnoria.android.call.data

import org.jalnoria.app.database.models.ContactorModel

/** What a call avatar is drawn from: a known contact, or a name and user id for a letter avatar. */
sealed class AvatarData {
    data class FromContactor(val contactor: ContactorModel) : AvatarData()
    data class FromNameOrUid(val name: String?, val userId: String) : AvatarData()
}
