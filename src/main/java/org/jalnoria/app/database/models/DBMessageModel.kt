/*
 * Maps MessageModel objects to and from rows of a WCDB table. Each Field carries a numeric id. The
 * init block registers a column and any index for each field, and allFields lists the fields in id
 * order. extractObject turns a result row into a fresh model by switching on each selected field's
 * id, and bindField does the reverse for one statement parameter. Nullable properties round-trip
 * through SQL NULL, while non-null ones are always bound as values. After inserting an unsaved
 * model, isAutoIncrement and setLastInsertRowId copy the generated key back into databaseId.
 */
package org.jalnoria.app.database.models

import com.tencent.wcdb.core.PreparedStatement
import com.tencent.wcdb.orm.Binding
import com.tencent.wcdb.orm.Field
import com.tencent.wcdb.orm.TableBinding
import com.tencent.wcdb.winq.ColumnConstraint
import com.tencent.wcdb.winq.ColumnDef
import com.tencent.wcdb.winq.ColumnType
import com.tencent.wcdb.winq.StatementCreateIndex

import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

/** WCDB ORM binding for MessageModel. Field ids tie together the column defs, extractObject, bindField and allFields. */
object DBMessageModel : TableBinding<MessageModel> {
    /**
     * Collects the column definitions and indexes added in init. It is declared above init because
     * Kotlin object initializers run top to bottom, so it must exist before init adds to it.
     */
    private val baseBinding = Binding()

    /**
     * Field id 1 is the only field created with both trailing flags true. That matches the INTEGER
     * PRIMARY KEY AUTOINCREMENT column that init defines for it.
     */
    @JvmField
    val databaseId = Field<MessageModel>("databaseId", this, 1, true, true)

    /**
     * The message id is stored as Text and covered by a unique index in init, so inserting a
     * second row with the same id breaks the index. It reads back as an empty string when the
     * stored value is null.
     */
    @JvmField
    val id = Field<MessageModel>("id", this, 2, false, false)

    /**
     * A non-unique index is declared on this column, so many message rows can share one roomId.
     */
    @JvmField
    val roomId = Field<MessageModel>("roomId", this, 3, false, false)

    @JvmField
    val roomType = Field<MessageModel>("roomType", this, 4, false, false)

    @JvmField
    val fromWho = Field<MessageModel>("fromWho", this, 5, false, false)

    @JvmField
    val messageText = Field<MessageModel>("messageText", this, 6, false, false)

    /**
     * This field and systemShowTimestamp below each get their own non-unique index in init.
     */
    @JvmField
    val timeStamp = Field<MessageModel>("timeStamp", this, 7, false, false)

    @JvmField
    val systemShowTimestamp = Field<MessageModel>("systemShowTimestamp", this, 8, false, false)

    @JvmField
    val receivedTimeStamp = Field<MessageModel>("receivedTimeStamp", this, 9, false, false)

    @JvmField
    val notifySequenceId = Field<MessageModel>("notifySequenceId", this, 10, false, false)

    @JvmField
    val sequenceId = Field<MessageModel>("sequenceId", this, 11, false, false)

    @JvmField
    val expiresInSeconds = Field<MessageModel>("expiresInSeconds", this, 12, false, false)

    @JvmField
    val type = Field<MessageModel>("type", this, 13, false, false)

    @JvmField
    val sendType = Field<MessageModel>("sendType", this, 14, false, false)

    @JvmField
    val mode = Field<MessageModel>("mode", this, 15, false, false)

    @JvmField
    val playStatus = Field<MessageModel>("playStatus", this, 16, false, false)

    @JvmField
    val readTime = Field<MessageModel>("readTime", this, 17, false, false)

    @JvmField
    val criticalAlertType = Field<MessageModel>("criticalAlertType", this, 18, false, false)

    /**
     * This is a nullable key of another message row stored as Integer. SQL NULL means no quote,
     * which keeps "no quote" distinct from a key of 0.
     */
    @JvmField
    val quoteDatabaseId = Field<MessageModel>("quoteDatabaseId", this, 19, false, false)

    /**
     * This is a nullable Integer, read and bound with the same NULL handling as quoteDatabaseId.
     */
    @JvmField
    val forwardContextDatabaseId = Field<MessageModel>("forwardContextDatabaseId", this, 20, false, false)

    @JvmField
    val atPersons = Field<MessageModel>("atPersons", this, 21, false, false)

    @JvmField
    val receiverIds = Field<MessageModel>("receiverIds", this, 22, false, false)

    @JvmField
    val screenShotJson = Field<MessageModel>("screenShotJson", this, 23, false, false)

    @JvmField
    val cardJson = Field<MessageModel>("cardJson", this, 24, false, false)

    @JvmField
    val recallJson = Field<MessageModel>("recallJson", this, 25, false, false)

    @JvmField
    val translateDataJson = Field<MessageModel>("translateDataJson", this, 26, false, false)

    /**
     * Runs after every Field above exists, because each ColumnDef is built from its Field. Adding
     * a property takes four matching edits: a ColumnDef here, a branch in extractObject, a branch
     * in bindField and an entry in allFields. The ColumnType must also agree with the get and bind
     * calls used for that property.
     */
    init {
        // With AUTOINCREMENT, SQLite assigns keys that keep increasing and are not reused after a
        // row is deleted.
        baseBinding.addColumnDef(ColumnDef(databaseId, ColumnType.Integer).apply { constraint(ColumnConstraint().primaryKey().autoIncrement()) })
        baseBinding.addColumnDef(ColumnDef(id, ColumnType.Text))
        // This is the only unique index in the table. ifNotExist makes creating it again a no-op
        // when it already exists.
        baseBinding.addIndex("_id_index", false, StatementCreateIndex().ifNotExist().unique().indexedBy(id))
        baseBinding.addColumnDef(ColumnDef(roomId, ColumnType.Text))
        // A plain index, because roomId repeats across messages.
        baseBinding.addIndex("_roomId_index", false, StatementCreateIndex().ifNotExist().indexedBy(roomId))
        baseBinding.addColumnDef(ColumnDef(roomType, ColumnType.Integer))
        baseBinding.addColumnDef(ColumnDef(fromWho, ColumnType.Text))
        baseBinding.addColumnDef(ColumnDef(messageText, ColumnType.Text))
        baseBinding.addColumnDef(ColumnDef(timeStamp, ColumnType.Integer))
        baseBinding.addIndex("_timeStamp_index", false, StatementCreateIndex().ifNotExist().indexedBy(timeStamp))
        baseBinding.addColumnDef(ColumnDef(systemShowTimestamp, ColumnType.Integer))
        baseBinding.addIndex("_systemShowTimestamp_index", false, StatementCreateIndex().ifNotExist().indexedBy(systemShowTimestamp))
        baseBinding.addColumnDef(ColumnDef(receivedTimeStamp, ColumnType.Integer))
        baseBinding.addColumnDef(ColumnDef(notifySequenceId, ColumnType.Integer))
        baseBinding.addColumnDef(ColumnDef(sequenceId, ColumnType.Integer))
        baseBinding.addColumnDef(ColumnDef(expiresInSeconds, ColumnType.Integer))
        baseBinding.addColumnDef(ColumnDef(type, ColumnType.Integer))
        baseBinding.addColumnDef(ColumnDef(sendType, ColumnType.Integer))
        baseBinding.addColumnDef(ColumnDef(mode, ColumnType.Integer))
        baseBinding.addColumnDef(ColumnDef(playStatus, ColumnType.Integer))
        baseBinding.addColumnDef(ColumnDef(readTime, ColumnType.Integer))
        baseBinding.addColumnDef(ColumnDef(criticalAlertType, ColumnType.Integer))
        baseBinding.addColumnDef(ColumnDef(quoteDatabaseId, ColumnType.Integer))
        baseBinding.addColumnDef(ColumnDef(forwardContextDatabaseId, ColumnType.Integer))
        baseBinding.addColumnDef(ColumnDef(atPersons, ColumnType.Text))
        baseBinding.addColumnDef(ColumnDef(receiverIds, ColumnType.Text))
        baseBinding.addColumnDef(ColumnDef(screenShotJson, ColumnType.Text))
        baseBinding.addColumnDef(ColumnDef(cardJson, ColumnType.Text))
        baseBinding.addColumnDef(ColumnDef(recallJson, ColumnType.Text))
        baseBinding.addColumnDef(ColumnDef(translateDataJson, ColumnType.Text))
    }

    /**
     * Tells WCDB which class this binding maps, which is the class behind the MessageModel
     * generic.
     */
    override fun bindingType(): Class<MessageModel> = MessageModel::class.java

    /**
     * Delegates to allFields, so WCDB and callers see the same 26 fields in the same order.
     */
    override fun allBindingFields(): Array<Field<MessageModel>> = allFields()

    /**
     * Builds a new array on each call, ordered by field id from 1 to 26. When a query selects
     * these fields, extractObject finds each column at the matching array position.
     */
    @JvmStatic
    fun allFields(): Array<Field<MessageModel>> = arrayOf(databaseId, id, roomId, roomType, fromWho, messageText, timeStamp, systemShowTimestamp, receivedTimeStamp, notifySequenceId, sequenceId, expiresInSeconds, type, sendType, mode, playStatus, readTime, criticalAlertType, quoteDatabaseId, forwardContextDatabaseId, atPersons, receiverIds, screenShotJson, cardJson, recallJson, translateDataJson)

    /**
     * Hands WCDB the Binding filled in init.
     */
    override fun baseBinding(): Binding = baseBinding

    /**
     * The column index read from preparedStatement equals the position in fields, so fields must
     * list the selected columns in order. Any subset in any order works because each entry is
     * dispatched by fieldId. An id that matches no branch is skipped.
     */
    override fun <R : MessageModel> extractObject(
        fields: Array<Field<MessageModel>>,
        preparedStatement: PreparedStatement,
        cls: Class<R>
    ): R {
        // cls must have a public no-argument constructor. Properties whose fields are not selected
        // keep their defaults; for example, selecting only id and roomId yields databaseId 0 and a
        // null messageText.
        val obj = cls.newInstance()
        for (index in fields.indices) {
            when (fields[index].fieldId) {
                databaseId.fieldId -> obj.databaseId = preparedStatement.getLong(index)
                // The elvis keeps the non-null property non-null when getText yields null.
                id.fieldId -> obj.id = preparedStatement.getText(index) ?: ""
                roomId.fieldId -> obj.roomId = preparedStatement.getText(index) ?: ""
                roomType.fieldId -> obj.roomType = preparedStatement.getInt(index)
                // When the column holds NULL, the read is skipped and fromWho keeps its default
                // null. Every nullable property below follows the same pattern.
                fromWho.fieldId -> if (preparedStatement.getColumnType(index) != ColumnType.Null) obj.fromWho = preparedStatement.getText(index)
                messageText.fieldId -> if (preparedStatement.getColumnType(index) != ColumnType.Null) obj.messageText = preparedStatement.getText(index)
                // Non-null numeric properties have no Null check, so a NULL in the column is read
                // straight through getLong. SQLite's integer reader turns NULL into 0.
                timeStamp.fieldId -> obj.timeStamp = preparedStatement.getLong(index)
                systemShowTimestamp.fieldId -> obj.systemShowTimestamp = preparedStatement.getLong(index)
                receivedTimeStamp.fieldId -> obj.receivedTimeStamp = preparedStatement.getLong(index)
                notifySequenceId.fieldId -> obj.notifySequenceId = preparedStatement.getLong(index)
                sequenceId.fieldId -> obj.sequenceId = preparedStatement.getLong(index)
                expiresInSeconds.fieldId -> obj.expiresInSeconds = preparedStatement.getInt(index)
                type.fieldId -> obj.type = preparedStatement.getInt(index)
                sendType.fieldId -> obj.sendType = preparedStatement.getInt(index)
                mode.fieldId -> obj.mode = preparedStatement.getInt(index)
                playStatus.fieldId -> obj.playStatus = preparedStatement.getInt(index)
                readTime.fieldId -> obj.readTime = preparedStatement.getLong(index)
                criticalAlertType.fieldId -> obj.criticalAlertType = preparedStatement.getInt(index)
                // Because of the Null check, a NULL column leaves quoteDatabaseId null rather than
                // 0, preserving what bindField wrote.
                quoteDatabaseId.fieldId -> if (preparedStatement.getColumnType(index) != ColumnType.Null) obj.quoteDatabaseId = preparedStatement.getLong(index)
                forwardContextDatabaseId.fieldId -> if (preparedStatement.getColumnType(index) != ColumnType.Null) obj.forwardContextDatabaseId = preparedStatement.getLong(index)
                atPersons.fieldId -> if (preparedStatement.getColumnType(index) != ColumnType.Null) obj.atPersons = preparedStatement.getText(index)
                receiverIds.fieldId -> if (preparedStatement.getColumnType(index) != ColumnType.Null) obj.receiverIds = preparedStatement.getText(index)
                screenShotJson.fieldId -> if (preparedStatement.getColumnType(index) != ColumnType.Null) obj.screenShotJson = preparedStatement.getText(index)
                cardJson.fieldId -> if (preparedStatement.getColumnType(index) != ColumnType.Null) obj.cardJson = preparedStatement.getText(index)
                recallJson.fieldId -> if (preparedStatement.getColumnType(index) != ColumnType.Null) obj.recallJson = preparedStatement.getText(index)
                translateDataJson.fieldId -> if (preparedStatement.getColumnType(index) != ColumnType.Null) obj.translateDataJson = preparedStatement.getText(index)
            }
        }
        // Each property not set by the loop keeps its default from MessageModel.
        return obj
    }

    /**
     * Binds one property of obj to parameter index, chosen by field.fieldId. The caller supplies
     * index, so the parameter position does not come from the field id. An unknown id binds
     * nothing.
     */
    override fun bindField(obj: MessageModel, field: Field<MessageModel>, index: Int, preparedStatement: PreparedStatement) {
        when (field.fieldId) {
            // databaseId is bound as it is, including the 0 that marks an unsaved row.
            databaseId.fieldId -> preparedStatement.bindInteger(obj.databaseId, index)
            id.fieldId -> preparedStatement.bindText(obj.id, index)
            roomId.fieldId -> preparedStatement.bindText(obj.roomId, index)
            roomType.fieldId -> preparedStatement.bindInteger(obj.roomType, index)
            // let runs only for a non-null value and returns Unit, so the elvis falls through to
            // bindNull only when fromWho is null. For example, a null fromWho writes SQL NULL, and
            // extractObject reads it back as null.
            fromWho.fieldId -> obj.fromWho?.let { preparedStatement.bindText(it, index) } ?: preparedStatement.bindNull(index)
            messageText.fieldId -> obj.messageText?.let { preparedStatement.bindText(it, index) } ?: preparedStatement.bindNull(index)
            timeStamp.fieldId -> preparedStatement.bindInteger(obj.timeStamp, index)
            systemShowTimestamp.fieldId -> preparedStatement.bindInteger(obj.systemShowTimestamp, index)
            receivedTimeStamp.fieldId -> preparedStatement.bindInteger(obj.receivedTimeStamp, index)
            notifySequenceId.fieldId -> preparedStatement.bindInteger(obj.notifySequenceId, index)
            sequenceId.fieldId -> preparedStatement.bindInteger(obj.sequenceId, index)
            expiresInSeconds.fieldId -> preparedStatement.bindInteger(obj.expiresInSeconds, index)
            type.fieldId -> preparedStatement.bindInteger(obj.type, index)
            sendType.fieldId -> preparedStatement.bindInteger(obj.sendType, index)
            mode.fieldId -> preparedStatement.bindInteger(obj.mode, index)
            playStatus.fieldId -> preparedStatement.bindInteger(obj.playStatus, index)
            readTime.fieldId -> preparedStatement.bindInteger(obj.readTime, index)
            criticalAlertType.fieldId -> preparedStatement.bindInteger(obj.criticalAlertType, index)
            // Same pattern for a nullable Long. A quote key of 12 binds 12, and a null binds SQL
            // NULL.
            quoteDatabaseId.fieldId -> obj.quoteDatabaseId?.let { preparedStatement.bindInteger(it, index) } ?: preparedStatement.bindNull(index)
            forwardContextDatabaseId.fieldId -> obj.forwardContextDatabaseId?.let { preparedStatement.bindInteger(it, index) } ?: preparedStatement.bindNull(index)
            atPersons.fieldId -> obj.atPersons?.let { preparedStatement.bindText(it, index) } ?: preparedStatement.bindNull(index)
            receiverIds.fieldId -> obj.receiverIds?.let { preparedStatement.bindText(it, index) } ?: preparedStatement.bindNull(index)
            screenShotJson.fieldId -> obj.screenShotJson?.let { preparedStatement.bindText(it, index) } ?: preparedStatement.bindNull(index)
            cardJson.fieldId -> obj.cardJson?.let { preparedStatement.bindText(it, index) } ?: preparedStatement.bindNull(index)
            recallJson.fieldId -> obj.recallJson?.let { preparedStatement.bindText(it, index) } ?: preparedStatement.bindNull(index)
            translateDataJson.fieldId -> obj.translateDataJson?.let { preparedStatement.bindText(it, index) } ?: preparedStatement.bindNull(index)
        }
    }

    /** An id of 0 marks an unsaved row: SQLite assigns the key, which is copied back after the insert. */
    override fun isAutoIncrement(obj: MessageModel): Boolean = obj.databaseId == 0L

    /**
     * Stores the key SQLite generated. For example, if an insert produced rowid 42, databaseId
     * becomes 42 and isAutoIncrement then returns false for this object.
     */
    override fun setLastInsertRowId(obj: MessageModel, lastInsertRowId: Long) {
        obj.databaseId = lastInsertRowId
    }
}
