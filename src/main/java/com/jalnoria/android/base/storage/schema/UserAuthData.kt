package com.jalnoria.android.base.storage.schema

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * The secure user store. [accountInfoString] holds the user's credentials and keys as JSON (the
 * secure fields of UserData). Field numbers are the stored tags.
 */
@Serializable
data class UserAuthData(
    @ProtoNumber(1) val uuid: String = "",
    @ProtoNumber(2) val isSetupFinished: Boolean = false,
    @ProtoNumber(3) val loginToken: String = "",
    @ProtoNumber(4) val refreshToken: String = "",
    @ProtoNumber(5) val profileKey: String = "",
    @ProtoNumber(6) val serverBaseUrl: String = "",
    @ProtoNumber(7) val streamBaseUrl: String = "",
    @ProtoNumber(8) val streamAuthUrl: String = "",
    @ProtoNumber(9) val setupSecret: String = "",
    @ProtoNumber(10) val organizationsString: String = "",
    @ProtoNumber(11) val locationsString: String = "",
    @ProtoNumber(12) val accountInfoString: String = "",
    @ProtoNumber(13) val lastHighestLocationVersion: Long = 0L,
    @ProtoNumber(14) val inProgressEmail: String = "",
    @ProtoNumber(15) val lastLoginSucceed: Boolean = false,
    @ProtoNumber(16) val areNotificationsEnabled: Boolean = false,
    @ProtoNumber(17) val migrationV1Completed: Boolean = false,
)
