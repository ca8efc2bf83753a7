package jalnoria.android.messageserialization.model

/** The translation of a message and what its row shows. */
data class TranslateData(
    var translateStatus: TranslateStatus,
    var translatedContentCN: String?,
    var translatedContentEN: String?,
)

enum class TranslateStatus {
    Invisible, Translating, ShowCN, ShowEN, Failed, FailedModel, FailedTooLong, SameLanguage
}

/** The language a conversation translates into (the room's translate setting). */
enum class TranslateTargetLanguage(val value: Int) {
    OFF(0), ZH(1), EN(2);

    companion object {
        fun of(value: Int?): TranslateTargetLanguage = entries.firstOrNull { it.value == value } ?: OFF
    }
}

/** The speech-to-text result of a voice message and what its row shows. */
data class SpeechToTextData(
    var convertStatus: SpeechToTextStatus,
    var speechToTextContent: String?,
)

enum class SpeechToTextStatus { Invisible, Converting, Show }
