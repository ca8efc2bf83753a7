package org.jalnoria.app.database.models

/** The quoted message of a reply: its sent time, author and text. Stored through [DBQuoteModel]. */
class QuoteModel {
    var databaseId: Int = 0
    var id: Long = 0L
    var author: String? = null
    var text: String? = null
}
