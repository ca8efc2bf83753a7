package org.jalnoria.app.database.models

/** ContactorModel.publicAccountType: 1 marks an official account. */
object PublicAccountType {
    const val OFFICIAL = 1

    /** The type the server just sent, else the one stored before. */
    fun resolve(fetched: Int?, existing: Int?): Int? = fetched ?: existing
}
