package com.jalnoria.android.call.ui

import io.livekit.android.room.track.TrackPublication
import kotlin.reflect.KProperty0

// Bound reference to the publication's muted property.
internal fun trackPublicationMutedReference(publication: TrackPublication): KProperty0<Boolean> =
    publication::muted
