/*
 * Maps RoomModel objects to and from rows of a WCDB table, one row per roomId. It uses the same
 * scheme as the message binding: numbered Fields, column definitions and a unique roomId index
 * built in init, allFields in id order, and extractObject and bindField dispatching on fieldId.
 * Nullable properties round-trip through SQL NULL. Nullable Booleans are stored as the integers 1
 * and 0. After an insert of a model whose databaseId is 0, the generated key is written back
 * through setLastInsertRowId.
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

/** WCDB ORM binding for RoomModel. Field ids tie together the column defs, extractObject, bindField and allFields. */
object DBRoomModel : TableBinding<RoomModel> {
    /**
     * Collects the columns and the index added in init. It is declared above init so it exists
     * when init runs.
     */
    private val baseBinding = Binding()

    /**
     * Field id 1, created with both trailing flags true, is the INTEGER PRIMARY KEY AUTOINCREMENT
     * column defined in init.
     */
    @JvmField
    val databaseId = Field<RoomModel>("databaseId", this, 1, true, true)

    /**
     * roomId is Text and covered by a unique index, so only one row can hold a given roomId. It
     * reads back as an empty string when the stored value is null.
     */
    @JvmField
    val roomId = Field<RoomModel>("roomId", this, 2, false, false)

    @JvmField
    val roomType = Field<RoomModel>("roomType", this, 3, false, false)

    @JvmField
    val roomName = Field<RoomModel>("roomName", this, 4, false, false)

    @JvmField
    val roomAvatarJson = Field<RoomModel>("roomAvatarJson", this, 5, false, false)

    @JvmField
    val lastDisplayContent = Field<RoomModel>("lastDisplayContent", this, 6, false, false)

    @JvmField
    val lastActiveTime = Field<RoomModel>("lastActiveTime", this, 7, false, false)

    @JvmField
    val unreadMessageNum = Field<RoomModel>("unreadMessageNum", this, 8, false, false)

    @JvmField
    val mentionType = Field<RoomModel>("mentionType", this, 9, false, false)

    @JvmField
    val sendStatus = Field<RoomModel>("sendStatus", this, 10, false, false)

    @JvmField
    val criticalAlertType = Field<RoomModel>("criticalAlertType", this, 11, false, false)

    @JvmField
    val readPosition = Field<RoomModel>("readPosition", this, 12, false, false)

    /**
     * This is a nullable Long column where NULL stands for no value. It stays distinct from 0 in
     * both directions.
     */
    @JvmField
    val pinnedTime = Field<RoomModel>("pinnedTime", this, 13, false, false)

    @JvmField
    val focusPin = Field<RoomModel>("focusPin", this, 14, false, false)

    @JvmField
    val muteStatus = Field<RoomModel>("muteStatus", this, 15, false, false)

    @JvmField
    val blockStatus = Field<RoomModel>("blockStatus", this, 16, false, false)

    @JvmField
    val confidentialMode = Field<RoomModel>("confidentialMode", this, 17, false, false)

    @JvmField
    val messageExpiry = Field<RoomModel>("messageExpiry", this, 18, false, false)

    @JvmField
    val messageClearAnchor = Field<RoomModel>("messageClearAnchor", this, 19, false, false)

    @JvmField
    val saveToPhotos = Field<RoomModel>("saveToPhotos", this, 20, false, false)

    @JvmField
    val translateSetting = Field<RoomModel>("translateSetting", this, 21, false, false)

    /**
     * This nullable Boolean and the next two are stored in Integer columns, using 1 for true, 0
     * for false and NULL for null.
     */
    @JvmField
    val allowMentionMe = Field<RoomModel>("allowMentionMe", this, 22, false, false)

    @JvmField
    val allowMentionAll = Field<RoomModel>("allowMentionAll", this, 23, false, false)

    @JvmField
    val allowGroupCall = Field<RoomModel>("allowGroupCall", this, 24, false, false)

    @JvmField
    val remark = Field<RoomModel>("remark", this, 25, false, false)

    @JvmField
    val conversationConfigVersion = Field<RoomModel>("conversationConfigVersion", this, 26, false, false)

    @JvmField
    val markUnreadFlag = Field<RoomModel>("markUnreadFlag", this, 27, false, false)

    @JvmField
    val markUnreadAt = Field<RoomModel>("markUnreadAt", this, 28, false, false)

    /**
     * Runs after all 28 Fields exist. Adding a property takes four matching edits: a ColumnDef
     * here, a branch in extractObject, a branch in bindField and an entry in allFields. The
     * ColumnType must match the get and bind calls used.
     */
    init {
        // AUTOINCREMENT makes SQLite assign keys that keep increasing and are never reused after a
        // delete.
        baseBinding.addColumnDef(ColumnDef(databaseId, ColumnType.Integer).apply { constraint(ColumnConstraint().primaryKey().autoIncrement()) })
        baseBinding.addColumnDef(ColumnDef(roomId, ColumnType.Text))
        // This is a unique index with ifNotExist, so creating it again is a no-op when it exists.
        // It is the only index on this table.
        baseBinding.addIndex("_roomId_index", false, StatementCreateIndex().ifNotExist().unique().indexedBy(roomId))
        baseBinding.addColumnDef(ColumnDef(roomType, ColumnType.Integer))
        baseBinding.addColumnDef(ColumnDef(roomName, ColumnType.Text))
        baseBinding.addColumnDef(ColumnDef(roomAvatarJson, ColumnType.Text))
        baseBinding.addColumnDef(ColumnDef(lastDisplayContent, ColumnType.Text))
        baseBinding.addColumnDef(ColumnDef(lastActiveTime, ColumnType.Integer))
        baseBinding.addColumnDef(ColumnDef(unreadMessageNum, ColumnType.Integer))
        baseBinding.addColumnDef(ColumnDef(mentionType, ColumnType.Integer))
        baseBinding.addColumnDef(ColumnDef(sendStatus, ColumnType.Integer))
        baseBinding.addColumnDef(ColumnDef(criticalAlertType, ColumnType.Integer))
        baseBinding.addColumnDef(ColumnDef(readPosition, ColumnType.Integer))
        baseBinding.addColumnDef(ColumnDef(pinnedTime, ColumnType.Integer))
        baseBinding.addColumnDef(ColumnDef(focusPin, ColumnType.Integer))
        baseBinding.addColumnDef(ColumnDef(muteStatus, ColumnType.Integer))
        baseBinding.addColumnDef(ColumnDef(blockStatus, ColumnType.Integer))
        baseBinding.addColumnDef(ColumnDef(confidentialMode, ColumnType.Integer))
        baseBinding.addColumnDef(ColumnDef(messageExpiry, ColumnType.Integer))
        baseBinding.addColumnDef(ColumnDef(messageClearAnchor, ColumnType.Integer))
        baseBinding.addColumnDef(ColumnDef(saveToPhotos, ColumnType.Integer))
        baseBinding.addColumnDef(ColumnDef(translateSetting, ColumnType.Integer))
        baseBinding.addColumnDef(ColumnDef(allowMentionMe, ColumnType.Integer))
        baseBinding.addColumnDef(ColumnDef(allowMentionAll, ColumnType.Integer))
        baseBinding.addColumnDef(ColumnDef(allowGroupCall, ColumnType.Integer))
        baseBinding.addColumnDef(ColumnDef(remark, ColumnType.Text))
        baseBinding.addColumnDef(ColumnDef(conversationConfigVersion, ColumnType.Integer))
        baseBinding.addColumnDef(ColumnDef(markUnreadFlag, ColumnType.Integer))
        baseBinding.addColumnDef(ColumnDef(markUnreadAt, ColumnType.Integer))
    }

    /**
     * Tells WCDB the class this binding maps.
     */
    override fun bindingType(): Class<RoomModel> = RoomModel::class.java

    /**
     * Delegates to allFields so both return the same order.
     */
    override fun allBindingFields(): Array<Field<RoomModel>> = allFields()

    /**
     * Builds a new array on each call with ids 1 to 28 in order. When a query selects these
     * fields, column positions line up with this array.
     */
    @JvmStatic
    fun allFields(): Array<Field<RoomModel>> = arrayOf(databaseId, roomId, roomType, roomName, roomAvatarJson, lastDisplayContent, lastActiveTime, unreadMessageNum, mentionType, sendStatus, criticalAlertType, readPosition, pinnedTime, focusPin, muteStatus, blockStatus, confidentialMode, messageExpiry, messageClearAnchor, saveToPhotos, translateSetting, allowMentionMe, allowMentionAll, allowGroupCall, remark, conversationConfigVersion, markUnreadFlag, markUnreadAt)

    override fun baseBinding(): Binding = baseBinding

    /**
     * The statement's column index equals the position in fields, so fields must follow the
     * selected column order. Each entry is handled by its fieldId, and ids with no branch are
     * skipped.
     */
    override fun <R : RoomModel> extractObject(
        fields: Array<Field<RoomModel>>,
        preparedStatement: PreparedStatement,
        cls: Class<R>
    ): R {
        // R needs a public no-argument constructor. Any property whose field is not selected keeps
        // its RoomModel default.
        val obj = cls.newInstance()
        for (index in fields.indices) {
            when (fields[index].fieldId) {
                databaseId.fieldId -> obj.databaseId = preparedStatement.getLong(index)
                // The elvis turns a null from getText into an empty string for the non-null
                // roomId.
                roomId.fieldId -> obj.roomId = preparedStatement.getText(index) ?: ""
                roomType.fieldId -> obj.roomType = preparedStatement.getInt(index)
                // A NULL column is not read, so roomName keeps its default null. The other
                // Null-checked branches below work the same way.
                roomName.fieldId -> if (preparedStatement.getColumnType(index) != ColumnType.Null) obj.roomName = preparedStatement.getText(index)
                roomAvatarJson.fieldId -> if (preparedStatement.getColumnType(index) != ColumnType.Null) obj.roomAvatarJson = preparedStatement.getText(index)
                lastDisplayContent.fieldId -> if (preparedStatement.getColumnType(index) != ColumnType.Null) obj.lastDisplayContent = preparedStatement.getText(index)
                // Non-null numbers such as lastActiveTime are read without a Null check. If the
                // column holds NULL, SQLite's integer reader returns 0.
                lastActiveTime.fieldId -> obj.lastActiveTime = preparedStatement.getLong(index)
                unreadMessageNum.fieldId -> obj.unreadMessageNum = preparedStatement.getInt(index)
                mentionType.fieldId -> obj.mentionType = preparedStatement.getInt(index)
                sendStatus.fieldId -> obj.sendStatus = preparedStatement.getInt(index)
                criticalAlertType.fieldId -> obj.criticalAlertType = preparedStatement.getInt(index)
                readPosition.fieldId -> obj.readPosition = preparedStatement.getLong(index)
                // Reads pinnedTime only when the column is not NULL, so an unpinned room keeps
                // pinnedTime null instead of 0.
                pinnedTime.fieldId -> if (preparedStatement.getColumnType(index) != ColumnType.Null) obj.pinnedTime = preparedStatement.getLong(index)
                focusPin.fieldId -> obj.focusPin = preparedStatement.getInt(index)
                muteStatus.fieldId -> if (preparedStatement.getColumnType(index) != ColumnType.Null) obj.muteStatus = preparedStatement.getInt(index)
                blockStatus.fieldId -> if (preparedStatement.getColumnType(index) != ColumnType.Null) obj.blockStatus = preparedStatement.getInt(index)
                confidentialMode.fieldId -> if (preparedStatement.getColumnType(index) != ColumnType.Null) obj.confidentialMode = preparedStatement.getInt(index)
                messageExpiry.fieldId -> if (preparedStatement.getColumnType(index) != ColumnType.Null) obj.messageExpiry = preparedStatement.getLong(index)
                messageClearAnchor.fieldId -> if (preparedStatement.getColumnType(index) != ColumnType.Null) obj.messageClearAnchor = preparedStatement.getLong(index)
                saveToPhotos.fieldId -> if (preparedStatement.getColumnType(index) != ColumnType.Null) obj.saveToPhotos = preparedStatement.getInt(index)
                translateSetting.fieldId -> if (preparedStatement.getColumnType(index) != ColumnType.Null) obj.translateSetting = preparedStatement.getInt(index)
                // Any nonzero integer reads as true. For example, 1 or 2 give true, 0 gives false,
                // and NULL leaves allowMentionMe at its default null.
                allowMentionMe.fieldId -> if (preparedStatement.getColumnType(index) != ColumnType.Null) obj.allowMentionMe = preparedStatement.getInt(index) != 0
                allowMentionAll.fieldId -> if (preparedStatement.getColumnType(index) != ColumnType.Null) obj.allowMentionAll = preparedStatement.getInt(index) != 0
                allowGroupCall.fieldId -> if (preparedStatement.getColumnType(index) != ColumnType.Null) obj.allowGroupCall = preparedStatement.getInt(index) != 0
                remark.fieldId -> if (preparedStatement.getColumnType(index) != ColumnType.Null) obj.remark = preparedStatement.getText(index)
                // conversationConfigVersion, markUnreadFlag and markUnreadAt are non-null and read
                // without a Null check, like lastActiveTime.
                conversationConfigVersion.fieldId -> obj.conversationConfigVersion = preparedStatement.getInt(index)
                markUnreadFlag.fieldId -> obj.markUnreadFlag = preparedStatement.getInt(index)
                markUnreadAt.fieldId -> obj.markUnreadAt = preparedStatement.getLong(index)
            }
        }
        return obj
    }

    /**
     * Binds one RoomModel property to parameter index according to field.fieldId. The caller picks
     * index, and an unmatched id binds nothing.
     */
    override fun bindField(obj: RoomModel, field: Field<RoomModel>, index: Int, preparedStatement: PreparedStatement) {
        when (field.fieldId) {
            // The 0 that marks an unsaved room is bound like any other value.
            databaseId.fieldId -> preparedStatement.bindInteger(obj.databaseId, index)
            roomId.fieldId -> preparedStatement.bindText(obj.roomId, index)
            roomType.fieldId -> preparedStatement.bindInteger(obj.roomType, index)
            // let returns Unit for a non-null value, so bindNull runs only when roomName is null.
            roomName.fieldId -> obj.roomName?.let { preparedStatement.bindText(it, index) } ?: preparedStatement.bindNull(index)
            roomAvatarJson.fieldId -> obj.roomAvatarJson?.let { preparedStatement.bindText(it, index) } ?: preparedStatement.bindNull(index)
            lastDisplayContent.fieldId -> obj.lastDisplayContent?.let { preparedStatement.bindText(it, index) } ?: preparedStatement.bindNull(index)
            lastActiveTime.fieldId -> preparedStatement.bindInteger(obj.lastActiveTime, index)
            unreadMessageNum.fieldId -> preparedStatement.bindInteger(obj.unreadMessageNum, index)
            mentionType.fieldId -> preparedStatement.bindInteger(obj.mentionType, index)
            sendStatus.fieldId -> preparedStatement.bindInteger(obj.sendStatus, index)
            criticalAlertType.fieldId -> preparedStatement.bindInteger(obj.criticalAlertType, index)
            readPosition.fieldId -> preparedStatement.bindInteger(obj.readPosition, index)
            // A null pinnedTime is written as SQL NULL, which extractObject reads back as null.
            pinnedTime.fieldId -> obj.pinnedTime?.let { preparedStatement.bindInteger(it, index) } ?: preparedStatement.bindNull(index)
            focusPin.fieldId -> preparedStatement.bindInteger(obj.focusPin, index)
            muteStatus.fieldId -> obj.muteStatus?.let { preparedStatement.bindInteger(it, index) } ?: preparedStatement.bindNull(index)
            blockStatus.fieldId -> obj.blockStatus?.let { preparedStatement.bindInteger(it, index) } ?: preparedStatement.bindNull(index)
            confidentialMode.fieldId -> obj.confidentialMode?.let { preparedStatement.bindInteger(it, index) } ?: preparedStatement.bindNull(index)
            messageExpiry.fieldId -> obj.messageExpiry?.let { preparedStatement.bindInteger(it, index) } ?: preparedStatement.bindNull(index)
            messageClearAnchor.fieldId -> obj.messageClearAnchor?.let { preparedStatement.bindInteger(it, index) } ?: preparedStatement.bindNull(index)
            saveToPhotos.fieldId -> obj.saveToPhotos?.let { preparedStatement.bindInteger(it, index) } ?: preparedStatement.bindNull(index)
            translateSetting.fieldId -> obj.translateSetting?.let { preparedStatement.bindInteger(it, index) } ?: preparedStatement.bindNull(index)
            // true binds 1, false binds 0 and null binds NULL. These are the three states
            // extractObject decodes.
            allowMentionMe.fieldId -> obj.allowMentionMe?.let { preparedStatement.bindInteger(if (it) 1 else 0, index) } ?: preparedStatement.bindNull(index)
            allowMentionAll.fieldId -> obj.allowMentionAll?.let { preparedStatement.bindInteger(if (it) 1 else 0, index) } ?: preparedStatement.bindNull(index)
            allowGroupCall.fieldId -> obj.allowGroupCall?.let { preparedStatement.bindInteger(if (it) 1 else 0, index) } ?: preparedStatement.bindNull(index)
            remark.fieldId -> obj.remark?.let { preparedStatement.bindText(it, index) } ?: preparedStatement.bindNull(index)
            conversationConfigVersion.fieldId -> preparedStatement.bindInteger(obj.conversationConfigVersion, index)
            markUnreadFlag.fieldId -> preparedStatement.bindInteger(obj.markUnreadFlag, index)
            markUnreadAt.fieldId -> preparedStatement.bindInteger(obj.markUnreadAt, index)
        }
    }

    /** An id of 0 marks an unsaved row: SQLite assigns the key, which is copied back after the insert. */
    override fun isAutoIncrement(obj: RoomModel): Boolean = obj.databaseId == 0L

    /**
     * Copies the rowid SQLite generated into databaseId. For example, rowid 7 gives databaseId 7,
     * and isAutoIncrement then returns false for this object.
     */
    override fun setLastInsertRowId(obj: RoomModel, lastInsertRowId: Long) {
        obj.databaseId = lastInsertRowId
    }
}
