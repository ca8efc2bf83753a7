/*
 * Maps MentionModel to a seven-column table with an auto-increment key. Each row holds integers
 * start, length and type, a nullable text uid, and two nullable columns, messageId as text and
 * forwardModelDatabaseId as an integer. Only messageId is indexed. extractObject fills just the
 * fields it is given, in the order of the result columns. bindField writes one field per call and
 * turns null into SQL NULL for the three nullable columns.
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

/** WCDB ORM binding for MentionModel. Field ids tie together the column defs, extractObject, bindField and allFields. */
object DBMentionModel : TableBinding<MentionModel> {
    private val baseBinding = Binding()

    /**
     * The flags true, true agree with the primaryKey().autoIncrement() constraint that init adds
     * for this column.
     */
    @JvmField
    val databaseId = Field<MentionModel>("databaseId", this, 1, true, true)

    @JvmField
    val messageId = Field<MentionModel>("messageId", this, 2, false, false)

    @JvmField
    val forwardModelDatabaseId = Field<MentionModel>("forwardModelDatabaseId", this, 3, false, false)

    @JvmField
    val start = Field<MentionModel>("start", this, 4, false, false)

    @JvmField
    val length = Field<MentionModel>("length", this, 5, false, false)

    @JvmField
    val uid = Field<MentionModel>("uid", this, 6, false, false)

    @JvmField
    val type = Field<MentionModel>("type", this, 7, false, false)

    init {
        baseBinding.addColumnDef(ColumnDef(databaseId, ColumnType.Integer).apply { constraint(ColumnConstraint().primaryKey().autoIncrement()) })
        baseBinding.addColumnDef(ColumnDef(messageId, ColumnType.Text))
        // Only messageId gets an index; forwardModelDatabaseId below is declared without one.
        baseBinding.addIndex("_messageId_index", false, StatementCreateIndex().ifNotExist().indexedBy(messageId))
        baseBinding.addColumnDef(ColumnDef(forwardModelDatabaseId, ColumnType.Integer))
        baseBinding.addColumnDef(ColumnDef(start, ColumnType.Integer))
        baseBinding.addColumnDef(ColumnDef(length, ColumnType.Integer))
        baseBinding.addColumnDef(ColumnDef(uid, ColumnType.Text))
        baseBinding.addColumnDef(ColumnDef(type, ColumnType.Integer))
    }

    override fun bindingType(): Class<MentionModel> = MentionModel::class.java

    override fun allBindingFields(): Array<Field<MentionModel>> = allFields()

    @JvmStatic
    fun allFields(): Array<Field<MentionModel>> = arrayOf(databaseId, messageId, forwardModelDatabaseId, start, length, uid, type)

    override fun baseBinding(): Binding = baseBinding

    override fun <R : MentionModel> extractObject(
        fields: Array<Field<MentionModel>>,
        preparedStatement: PreparedStatement,
        cls: Class<R>
    ): R {
        // Requires an accessible no-argument constructor; properties for fields not passed in keep
        // their constructor values.
        val obj = cls.newInstance()
        for (index in fields.indices) {
            when (fields[index].fieldId) {
                databaseId.fieldId -> obj.databaseId = preparedStatement.getLong(index)
                messageId.fieldId -> if (preparedStatement.getColumnType(index) != ColumnType.Null) obj.messageId = preparedStatement.getText(index)
                // NULL skips the assignment, so a row whose column is NULL keeps the default
                // instead of getting id 0.
                forwardModelDatabaseId.fieldId -> if (preparedStatement.getColumnType(index) != ColumnType.Null) obj.forwardModelDatabaseId = preparedStatement.getLong(index)
                // start and length have no NULL check, so a NULL column reads as 0: a row with
                // start NULL and length 5 loads as start 0, length 5.
                start.fieldId -> obj.start = preparedStatement.getInt(index)
                length.fieldId -> obj.length = preparedStatement.getInt(index)
                uid.fieldId -> if (preparedStatement.getColumnType(index) != ColumnType.Null) obj.uid = preparedStatement.getText(index)
                // type also has no NULL check and reads NULL as 0.
                type.fieldId -> obj.type = preparedStatement.getInt(index)
            }
        }
        return obj
    }

    override fun bindField(obj: MentionModel, field: Field<MentionModel>, index: Int, preparedStatement: PreparedStatement) {
        when (field.fieldId) {
            databaseId.fieldId -> preparedStatement.bindInteger(obj.databaseId, index)
            messageId.fieldId -> obj.messageId?.let { preparedStatement.bindText(it, index) } ?: preparedStatement.bindNull(index)
            // A null value binds SQL NULL rather than 0, and extractObject tells the two apart
            // through its column-type check.
            forwardModelDatabaseId.fieldId -> obj.forwardModelDatabaseId?.let { preparedStatement.bindInteger(it, index) } ?: preparedStatement.bindNull(index)
            // start and length are non-null Ints and are always bound as integers.
            start.fieldId -> preparedStatement.bindInteger(obj.start, index)
            length.fieldId -> preparedStatement.bindInteger(obj.length, index)
            uid.fieldId -> obj.uid?.let { preparedStatement.bindText(it, index) } ?: preparedStatement.bindNull(index)
            type.fieldId -> preparedStatement.bindInteger(obj.type, index)
        }
    }

    /** An id of 0 marks an unsaved row: SQLite assigns the key, which is copied back after the insert. */
    override fun isAutoIncrement(obj: MentionModel): Boolean = obj.databaseId == 0L

    override fun setLastInsertRowId(obj: MentionModel, lastInsertRowId: Long) {
        // The new key replaces 0, so isAutoIncrement turns false for this object.
        obj.databaseId = lastInsertRowId
    }
}
