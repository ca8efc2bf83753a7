package jalnoria.android.messageserialization

/** The conversation a message belongs to: a one-to-one chat with an account, or a group. */
sealed class For {
    abstract val id: String

    /** The room type stored with rooms and messages: 0 for an account, 1 for a group. */
    abstract val typeValue: Int

    data class Account(override val id: String) : For() {
        override val typeValue: Int get() = 0
    }

    data class Group(override val id: String) : For() {
        override val typeValue: Int get() = 1
    }
}
