/*
 * Maps a ModelId to its code as display text.
 */
package com.jalnoria.android.chat.translate.model

import com.jalnoria.android.chat.translate.ModelId

private object ModelIdToText : (ModelId) -> CharSequence {
    override fun invoke(model: ModelId): CharSequence = model.code
}
