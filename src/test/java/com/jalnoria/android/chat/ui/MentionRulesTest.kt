/*
 * Checks mentionOffsets, which takes a text, the picked "@name" strings and a lookup from name to
 * uid, and returns the start, length and uid of each mention found.
 */
package com.jalnoria.android.chat.ui

import org.junit.Assert.assertEquals
import org.junit.Test

/** The mentions a group message carries: where each picked member's "@name" stands in the text. */
class MentionRulesTest {

    private val members = mapOf("@Bob" to "bob", "@Bobby" to "bobby", "@Ann" to "ann")

    @Test
    fun eachPickedNameIsMentionedWhereItStandsAndALongerNameWins() {
        // "@Gone" maps to no uid, so it yields nothing; "@Bobby" at 0 must not also count as
        // "@Bob" at 0.
        val mentions = mentionOffsets("@Bobby and @Bob, ask @Ann", members.keys + "@Gone") { members[it] }

        assertEquals(
            listOf(Triple(0, 6, "bobby"), Triple(11, 4, "bob"), Triple(21, 4, "ann")),
            mentions.map { Triple(it.start, it.length, it.uid) },
        )
    }

    @Test
    fun aNameTypedWithoutPickingTheMemberIsNoMention() {
        assertEquals(emptyList<Any>(), mentionOffsets("hi @Carl", setOf("@Carl")) { null })
    }
}
