package com.jalnoria.android.call

/** What a letter avatar shows: the [firstLetter] of the name, coloured by [id]. */
data class LetterAvatarFields(val firstLetter: String, val id: String)
