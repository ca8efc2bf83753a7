package com.jalnoria.android.chat.translate

/** Opaque model-pack identity. */
@JvmInline
value class ModelId(val code: String)
