package org.jalnoria.app.database.models

/** The speech-to-text result of a voice message. Stored through [DBSpeechToTextModel]. */
class SpeechToTextModel {
    var databaseId: Int = 0
    var messageId: String? = null
    var convertStatus: Int = 0
    var speechToTextContent: String? = null
}
