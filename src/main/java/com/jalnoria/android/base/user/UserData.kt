package com.jalnoria.android.base.user

/**
 * The signed-in user's session, keys and preferences. Credentials are kept in the secure user
 * store, preferences in the app state store (see UserDataFieldRouter).
 */
data class UserData(
    var account: String? = null,
    var baseAuth: String? = null,
    var microToken: String? = null,
    var signalingKey: String? = null,
    var email: String? = null,
    var phoneNumber: String? = null,
    var customUid: String? = null,
    var searchByCustomUid: Int? = null,
    var aciIdentityPublicKey: String? = null,
    var aciIdentityPrivateKey: String? = null,
    var aciIdentityOldPublicKey: String? = null,
    var aciIdentityOldPrivateKey: String? = null,
    var aciIdentityKeyGenTime: Long = 0L,
    var favKey: String? = null,
    var favKeyId: String? = null,
    var favKeyVersion: Int = 0,
    var proxyShareLink: String? = null,
    var proxyEnabled: Boolean = false,
    var proxyProtectCallIp: Boolean = false,
    var passcode: String? = null,
    var pattern: String? = null,
    var passcodeAttempts: Int = 0,
    var passcodeAutoMisses: Int = 0,
    var patternAttempts: Int = 0,
    var migrationHandoffId: String = "",
    var migrationHandoffCompletedId: String = "",
    var migrationHandoffDoneAt: Long = 0L,
    // Preferences, kept in the app state store.
    var globalNotification: Int = GlobalNotificationType.ALL.value,
    var notificationContentDisplayType: Int = NotificationContentDisplayType.NAME_AND_CONTENT.value,
    var saveToPhotos: Boolean = false,
    var voicePlaybackSpeed: Float = 1.0f,
    var callVoiceChangerPreset: String? = null,
    var autoStartMessageService: Boolean = true,
    var lastCheckUpdateTime: Long = 0L,
    var legacyMigrationGuideShown: Boolean = false,
    var unreadMsgNum: Int = 0,
    var patternShowPath: Boolean = true,
    var passcodeTimeout: Int? = null,
)
