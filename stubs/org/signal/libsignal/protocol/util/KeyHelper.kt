// Stand-in for libsignal-client's KeyHelper (see README, "Stand-ins in stubs/").
package org.signal.libsignal.protocol.util

import java.security.SecureRandom

object KeyHelper {
    /** A random registration id: 1..16380, or 1..Int.MAX_VALUE - 1 with [extendedRange]. */
    @JvmStatic
    fun generateRegistrationId(extendedRange: Boolean): Int =
        SecureRandom().nextInt(if (extendedRange) Int.MAX_VALUE - 1 else 16380) + 1
}
