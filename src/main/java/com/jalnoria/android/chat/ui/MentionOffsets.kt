package com.jalnoria.android.chat.ui

import jalnoria.android.messageserialization.model.Mention

/**
 * The mentions in [body]: each place where one of [keys] ("@" and a picked member's name) stands,
 * with the member [uidFor] gives it; keys that name no member are skipped, and a place inside an
 * earlier, longer mention is not counted twice.
 */
fun mentionOffsets(body: String, keys: Set<String>, uidFor: (String) -> String?): List<Mention> {
    val found = keys.filter { it.isNotEmpty() }.flatMap { key ->
        val uid = uidFor(key) ?: return@flatMap emptyList()
        generateSequence(body.indexOf(key).takeIf { it >= 0 }) { from -> body.indexOf(key, from + key.length).takeIf { it >= 0 } }
            .map { Mention(it, key.length, uid) }.toList()
    }.sortedWith(compareBy<Mention> { it.start }.thenByDescending { it.length })
    val kept = mutableListOf<Mention>()
    for (mention in found) if (kept.lastOrNull()?.let { mention.start < it.start + it.length } != true) kept.add(mention)
    return kept
}
