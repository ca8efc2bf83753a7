package com.jalnoria.android.p2p.engine.model

import kotlinx.serialization.json.Json

/** The one JSON setting of the wire: unknown keys ignored, null optionals left out. */
val p2pJson: Json = Json {
    ignoreUnknownKeys = true
    explicitNulls = false
    encodeDefaults = true
}
