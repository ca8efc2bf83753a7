package com.jalnoria.android.network.config

/** The server-delivered global configuration (GET v1/globalConfig). */
data class GlobalConfigs(
    val ver: Int = 0,
    val status: Int = 0,
    val data: GlobalConfigsData? = null,
)

data class GlobalConfigsData(
    /** Hosts per service ("chat", "file", "call"), the chat ones tried by the speed test. */
    val domains: Map<String, List<String>>? = null,
    val group: GroupConfigs? = null,
    val migration: MigrationConfigs? = null,
    val emojiReaction: List<String>? = null,
    val installationGuideUrl: String? = null,
)

data class GroupConfigs(
    val chatWithoutReceiptThreshold: Double? = null,
    val confidentialMemberLimit: Int? = null,
)

data class MigrationConfigs(
    val androidLegacyEntryEnabled: Boolean? = null,
)
