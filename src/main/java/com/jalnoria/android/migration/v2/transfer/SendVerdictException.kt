package com.jalnoria.android.migration.v2.transfer

/** Thrown with the [Verdict] the receiver's status reported. */
class SendVerdictException(val verdict: Verdict) : Exception("verdict from status: $verdict")
