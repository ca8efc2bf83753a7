package jalnoria.android.messageserialization

/** An account's identity key and registration id as last fetched. */
data class PublicKeyInfo(
    val uid: String,
    val identityKey: String,
    val registrationId: Int,
    val resetIdentityKeyTime: Long,
)

/** Where the identity keys of other accounts are kept. */
interface PublicKeyInfoStore {
    fun getPublicKeyInfos(uids: List<String>): List<PublicKeyInfo>

    /** Stores the infos, replacing those of the same accounts. */
    fun savePublicKeyInfos(infos: List<PublicKeyInfo>)

    fun deletePublicKeyInfos(uids: List<String>)
}
