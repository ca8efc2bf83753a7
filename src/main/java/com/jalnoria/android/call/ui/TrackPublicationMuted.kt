/*
 * A bound property reference to TrackPublication.muted. get casts the stored receiver to
 * TrackPublication and reads its current muted flag.
 */
package com.jalnoria.android.call.ui

import io.livekit.android.room.track.TrackPublication
import kotlin.jvm.internal.PropertyReference0Impl

private class TrackPublicationMuted(receiver: Any?) : PropertyReference0Impl(receiver, TrackPublication::class.java, "muted", "getMuted()Z", 0) {
    override fun get(): Any {
        return (receiver as TrackPublication).muted
    }
}
