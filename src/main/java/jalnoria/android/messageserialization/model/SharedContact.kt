package jalnoria.android.messageserialization.model

/** A contact card shared in a message. */
class SharedContact(
    var name: SharedContactName?,
    var phone: MutableList<SharedContactPhone>?,
    var avatar: String? = null,
    var email: String? = null,
    var address: String? = null,
    var organization: String? = null,
)

class SharedContactName(
    var givenName: String?,
    var familyName: String?,
    var namePrefix: String?,
    var nameSuffix: String?,
    var middleName: String?,
    var displayName: String?,
)

/** A phone number of a shared contact; [value] is the account id for a shared account. */
class SharedContactPhone(
    var value: String?,
    var type: Int,
    var label: String?,
)
