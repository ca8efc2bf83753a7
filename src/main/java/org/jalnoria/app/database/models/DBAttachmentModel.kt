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

/** WCDB ORM binding for AttachmentModel. Field ids tie together the column defs, extractObject, bindField and allFields. */
object DBAttachmentModel : TableBinding<AttachmentModel> {
    private val baseBinding = Binding()

    @JvmField
    val databaseId = Field<AttachmentModel>("databaseId", this, 1, true, true)

    @JvmField
    val id = Field<AttachmentModel>("id", this, 2, false, false)

    @JvmField
    val messageId = Field<AttachmentModel>("messageId", this, 3, false, false)

    @JvmField
    val quoteModelDatabaseId = Field<AttachmentModel>("quoteModelDatabaseId", this, 4, false, false)

    @JvmField
    val forwardModelDatabaseId = Field<AttachmentModel>("forwardModelDatabaseId", this, 5, false, false)

    @JvmField
    val authorityId = Field<AttachmentModel>("authorityId", this, 6, false, false)

    @JvmField
    val contentType = Field<AttachmentModel>("contentType", this, 7, false, false)

    @JvmField
    val key = Field<AttachmentModel>("key", this, 8, false, false)

    @JvmField
    val size = Field<AttachmentModel>("size", this, 9, false, false)

    @JvmField
    val width = Field<AttachmentModel>("width", this, 10, false, false)

    @JvmField
    val height = Field<AttachmentModel>("height", this, 11, false, false)

    @JvmField
    val digest = Field<AttachmentModel>("digest", this, 12, false, false)

    @JvmField
    val fileName = Field<AttachmentModel>("fileName", this, 13, false, false)

    @JvmField
    val flags = Field<AttachmentModel>("flags", this, 14, false, false)

    @JvmField
    val totalTime = Field<AttachmentModel>("totalTime", this, 15, false, false)

    @JvmField
    val amplitudes = Field<AttachmentModel>("amplitudes", this, 16, false, false)

    @JvmField
    val status = Field<AttachmentModel>("status", this, 17, false, false)

    @JvmField
    val localId = Field<AttachmentModel>("localId", this, 18, false, false)

    @JvmField
    val path = Field<AttachmentModel>("path", this, 19, false, false)

    @JvmField
    val fileHash = Field<AttachmentModel>("fileHash", this, 20, false, false)

    init {
        baseBinding.addColumnDef(ColumnDef(databaseId, ColumnType.Integer).apply { constraint(ColumnConstraint().primaryKey().autoIncrement()) })
        baseBinding.addColumnDef(ColumnDef(id, ColumnType.Text))
        baseBinding.addIndex("_id_index", false, StatementCreateIndex().ifNotExist().indexedBy(id))
        baseBinding.addColumnDef(ColumnDef(messageId, ColumnType.Text))
        baseBinding.addIndex("_messageId_index", false, StatementCreateIndex().ifNotExist().indexedBy(messageId))
        baseBinding.addColumnDef(ColumnDef(quoteModelDatabaseId, ColumnType.Integer))
        baseBinding.addIndex("_quoteModelDatabaseId_index", false, StatementCreateIndex().ifNotExist().indexedBy(quoteModelDatabaseId))
        baseBinding.addColumnDef(ColumnDef(forwardModelDatabaseId, ColumnType.Integer))
        baseBinding.addIndex("_forwardModelDatabaseId_index", false, StatementCreateIndex().ifNotExist().indexedBy(forwardModelDatabaseId))
        baseBinding.addColumnDef(ColumnDef(authorityId, ColumnType.Integer))
        baseBinding.addColumnDef(ColumnDef(contentType, ColumnType.Text))
        baseBinding.addColumnDef(ColumnDef(key, ColumnType.BLOB))
        baseBinding.addColumnDef(ColumnDef(size, ColumnType.Integer))
        baseBinding.addColumnDef(ColumnDef(width, ColumnType.Integer))
        baseBinding.addColumnDef(ColumnDef(height, ColumnType.Integer))
        baseBinding.addColumnDef(ColumnDef(digest, ColumnType.BLOB))
        baseBinding.addColumnDef(ColumnDef(fileName, ColumnType.Text))
        baseBinding.addColumnDef(ColumnDef(flags, ColumnType.Integer))
        baseBinding.addColumnDef(ColumnDef(totalTime, ColumnType.Integer))
        baseBinding.addColumnDef(ColumnDef(amplitudes, ColumnType.Text))
        baseBinding.addColumnDef(ColumnDef(status, ColumnType.Integer))
        baseBinding.addColumnDef(ColumnDef(localId, ColumnType.Text))
        baseBinding.addColumnDef(ColumnDef(path, ColumnType.Text))
        baseBinding.addColumnDef(ColumnDef(fileHash, ColumnType.Text))
    }

    override fun bindingType(): Class<AttachmentModel> = AttachmentModel::class.java

    override fun allBindingFields(): Array<Field<AttachmentModel>> = allFields()

    @JvmStatic
    fun allFields(): Array<Field<AttachmentModel>> = arrayOf(databaseId, id, messageId, quoteModelDatabaseId, forwardModelDatabaseId, authorityId, contentType, key, size, width, height, digest, fileName, flags, totalTime, amplitudes, status, localId, path, fileHash)

    override fun baseBinding(): Binding = baseBinding

    override fun <R : AttachmentModel> extractObject(
        fields: Array<Field<AttachmentModel>>,
        preparedStatement: PreparedStatement,
        cls: Class<R>
    ): R {
        val obj = cls.newInstance()
        for (index in fields.indices) {
            when (fields[index].fieldId) {
                databaseId.fieldId -> obj.databaseId = preparedStatement.getLong(index)
                id.fieldId -> obj.id = preparedStatement.getText(index) ?: ""
                messageId.fieldId -> if (preparedStatement.getColumnType(index) != ColumnType.Null) obj.messageId = preparedStatement.getText(index)
                quoteModelDatabaseId.fieldId -> if (preparedStatement.getColumnType(index) != ColumnType.Null) obj.quoteModelDatabaseId = preparedStatement.getLong(index)
                forwardModelDatabaseId.fieldId -> if (preparedStatement.getColumnType(index) != ColumnType.Null) obj.forwardModelDatabaseId = preparedStatement.getLong(index)
                authorityId.fieldId -> obj.authorityId = preparedStatement.getLong(index)
                contentType.fieldId -> if (preparedStatement.getColumnType(index) != ColumnType.Null) obj.contentType = preparedStatement.getText(index)
                key.fieldId -> if (preparedStatement.getColumnType(index) != ColumnType.Null) obj.key = preparedStatement.getBLOB(index)
                size.fieldId -> obj.size = preparedStatement.getInt(index)
                width.fieldId -> obj.width = preparedStatement.getInt(index)
                height.fieldId -> obj.height = preparedStatement.getInt(index)
                digest.fieldId -> if (preparedStatement.getColumnType(index) != ColumnType.Null) obj.digest = preparedStatement.getBLOB(index)
                fileName.fieldId -> if (preparedStatement.getColumnType(index) != ColumnType.Null) obj.fileName = preparedStatement.getText(index)
                flags.fieldId -> obj.flags = preparedStatement.getInt(index)
                totalTime.fieldId -> if (preparedStatement.getColumnType(index) != ColumnType.Null) obj.totalTime = preparedStatement.getLong(index)
                amplitudes.fieldId -> if (preparedStatement.getColumnType(index) != ColumnType.Null) obj.amplitudes = preparedStatement.getText(index)
                status.fieldId -> obj.status = preparedStatement.getInt(index)
                localId.fieldId -> if (preparedStatement.getColumnType(index) != ColumnType.Null) obj.localId = preparedStatement.getText(index)
                path.fieldId -> if (preparedStatement.getColumnType(index) != ColumnType.Null) obj.path = preparedStatement.getText(index)
                fileHash.fieldId -> if (preparedStatement.getColumnType(index) != ColumnType.Null) obj.fileHash = preparedStatement.getText(index)
            }
        }
        return obj
    }

    override fun bindField(obj: AttachmentModel, field: Field<AttachmentModel>, index: Int, preparedStatement: PreparedStatement) {
        when (field.fieldId) {
            databaseId.fieldId -> preparedStatement.bindInteger(obj.databaseId, index)
            id.fieldId -> preparedStatement.bindText(obj.id, index)
            messageId.fieldId -> obj.messageId?.let { preparedStatement.bindText(it, index) } ?: preparedStatement.bindNull(index)
            quoteModelDatabaseId.fieldId -> obj.quoteModelDatabaseId?.let { preparedStatement.bindInteger(it, index) } ?: preparedStatement.bindNull(index)
            forwardModelDatabaseId.fieldId -> obj.forwardModelDatabaseId?.let { preparedStatement.bindInteger(it, index) } ?: preparedStatement.bindNull(index)
            authorityId.fieldId -> preparedStatement.bindInteger(obj.authorityId, index)
            contentType.fieldId -> obj.contentType?.let { preparedStatement.bindText(it, index) } ?: preparedStatement.bindNull(index)
            key.fieldId -> obj.key?.let { preparedStatement.bindBLOB(it, index) } ?: preparedStatement.bindNull(index)
            size.fieldId -> preparedStatement.bindInteger(obj.size, index)
            width.fieldId -> preparedStatement.bindInteger(obj.width, index)
            height.fieldId -> preparedStatement.bindInteger(obj.height, index)
            digest.fieldId -> obj.digest?.let { preparedStatement.bindBLOB(it, index) } ?: preparedStatement.bindNull(index)
            fileName.fieldId -> obj.fileName?.let { preparedStatement.bindText(it, index) } ?: preparedStatement.bindNull(index)
            flags.fieldId -> preparedStatement.bindInteger(obj.flags, index)
            totalTime.fieldId -> obj.totalTime?.let { preparedStatement.bindInteger(it, index) } ?: preparedStatement.bindNull(index)
            amplitudes.fieldId -> obj.amplitudes?.let { preparedStatement.bindText(it, index) } ?: preparedStatement.bindNull(index)
            status.fieldId -> preparedStatement.bindInteger(obj.status, index)
            localId.fieldId -> obj.localId?.let { preparedStatement.bindText(it, index) } ?: preparedStatement.bindNull(index)
            path.fieldId -> obj.path?.let { preparedStatement.bindText(it, index) } ?: preparedStatement.bindNull(index)
            fileHash.fieldId -> obj.fileHash?.let { preparedStatement.bindText(it, index) } ?: preparedStatement.bindNull(index)
        }
    }

    /** An id of 0 marks an unsaved row: SQLite assigns the key, which is copied back after the insert. */
    override fun isAutoIncrement(obj: AttachmentModel): Boolean = obj.databaseId == 0L

    override fun setLastInsertRowId(obj: AttachmentModel, lastInsertRowId: Long) {
        obj.databaseId = lastInsertRowId
    }
}
