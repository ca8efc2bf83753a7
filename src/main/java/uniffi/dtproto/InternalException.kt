/*
 * An exception that carries only a message string, with no cause and no extra fields.
 */
package uniffi.dtproto

class InternalException(message: String) : Exception(message)
