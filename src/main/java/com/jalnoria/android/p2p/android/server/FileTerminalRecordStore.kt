/*
 * Keeps the list of terminal records as JSON in one file under dir. save encodes the list to a
 * sibling .tmp file and then renames it over the target. load returns an empty list when the file
 * is missing or fails to decode, logging the decode failure. save logs any error and deletes the
 * temp file, so neither method throws to its caller.
 */
package com.jalnoria.android.p2p.android.server

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.p2p.engine.model.p2pJson
import com.jalnoria.android.p2p.engine.session.TerminalRecord
import com.jalnoria.android.p2p.engine.session.TerminalRecordStore
import java.io.File
import kotlinx.serialization.builtins.ListSerializer

/** Persists terminal-session [TerminalRecord]s to a single file (write-to-temp + rename). */
class FileTerminalRecordStore(private val dir: File) : TerminalRecordStore {

    private val file get() = File(dir, FILE_NAME)
    private val tmp get() = File(dir, "$FILE_NAME.tmp")

    override fun load(): List<TerminalRecord> {
        val f = file
        if (!f.exists()) return emptyList()
        return runCatching {
            p2pJson.decodeFromString(ListSerializer(TerminalRecord.serializer()), f.readText())
        }.onFailure { e ->
            L.w { "[P2P][Receiver] terminal records unreadable, starting empty: ${e.message}" }
        }.getOrDefault(emptyList())
    }

    override fun save(records: List<TerminalRecord>) {
        runCatching {
            dir.mkdirs()
            tmp.writeText(p2pJson.encodeToString(ListSerializer(TerminalRecord.serializer()), records))
            // File.renameTo reports failure by returning false. When that happens, the existing
            // target is deleted and the rename retried. A second failure throws into onFailure,
            // leaving no target file.
            if (!tmp.renameTo(file)) {
                file.delete()
                check(tmp.renameTo(file)) { "rename failed" }
            }
        }.onFailure { e ->
            L.w { "[P2P][Receiver] terminal records write failed: ${e.message}" }
            // Wrapped so that a failing cleanup cannot escape from save.
            runCatching { tmp.delete() }
        }
    }

    companion object {
        const val FILE_NAME = "p2p_terminal_records.json"
    }
}
