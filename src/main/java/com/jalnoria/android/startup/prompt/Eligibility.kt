/*
 * A three-valued eligibility result that keeps UNKNOWN apart from NOT_ELIGIBLE.
 */
package com.jalnoria.android.startup.prompt

enum class Eligibility {
    ELIGIBLE,
    NOT_ELIGIBLE,
    UNKNOWN,
}
