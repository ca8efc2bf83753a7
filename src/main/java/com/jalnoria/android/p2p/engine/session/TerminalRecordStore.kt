package com.jalnoria.android.p2p.engine.session

/** Durable store of [TerminalRecord]s. */
interface TerminalRecordStore {
    fun load(): List<TerminalRecord>
    /**
     * Takes the whole list of records, the same shape load returns.
     */
    fun save(records: List<TerminalRecord>)
}
