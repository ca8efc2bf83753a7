package com.jalnoria.android.messageserialization.db.store

import java.math.BigInteger
import org.jalnoria.app.database.models.ContactorModel

private const val BASE58_ALPHABET = "123456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz"

/**
 * An account id for display: the digits of "+12345" in base 58, [grouped] in blocks of four
 * separated by spaces for reading. An id that is not a number shows as it is.
 */
fun formatBase58Id(id: String, grouped: Boolean = true): String {
    val number = id.removePrefix("+").toBigIntegerOrNull()?.takeIf { it.signum() > 0 } ?: return id
    val base = BigInteger.valueOf(58)
    val out = StringBuilder()
    var rest = number
    while (rest.signum() > 0) {
        val (quotient, remainder) = rest.divideAndRemainder(base).let { it[0] to it[1] }
        out.append(BASE58_ALPHABET[remainder.toInt()])
        rest = quotient
    }
    val compact = out.reverse().toString()
    return if (grouped) compact.chunked(4).joinToString(" ") else compact
}

@JvmName("formatBase58IdOf")
fun String.formatBase58Id(grouped: Boolean = true): String = formatBase58Id(this, grouped)

/** The contact's remark, else its name, else its id for display. */
@JvmName("displayNameForUIOf")
fun ContactorModel?.getDisplayNameForUI(): String = getDisplayNameForUI(this)

fun getDisplayNameForUI(contact: ContactorModel?): String =
    contact?.remark?.takeIf { it.isNotBlank() } ?: getDisplayNameWithoutRemarkForUI(contact)

/** The contact's own name, else its id for display. */
@JvmName("displayNameWithoutRemarkForUIOf")
fun ContactorModel?.getDisplayNameWithoutRemarkForUI(): String = getDisplayNameWithoutRemarkForUI(this)

fun getDisplayNameWithoutRemarkForUI(contact: ContactorModel?): String {
    contact ?: return ""
    return contact.name?.takeIf { it.isNotBlank() } ?: formatBase58Id(contact.id)
}
