/*
 * Maps ForwardModel to a nine-column table with an auto-increment key. Two integer columns,
 * forwardContextDatabaseId and parentForwardModelDatabaseId, each get their own index for lookups
 * by that column. init declares the columns and indexes, and allFields fixes the default column
 * list. extractObject and bindField translate between row values and object properties by matching
 * field ids. Nullable properties travel as SQL NULL in both directions, while author is kept
 * non-null by turning NULL into an empty string on read.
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

/** WCDB ORM binding for ForwardModel. Field ids tie together the column defs, extractObject, bindField and allFields. */
object DBForwardModel : TableBinding<ForwardModel> {
    private val baseBinding = Binding()

    @JvmField
    val databaseId = Field<ForwardModel>("databaseId", this, 1, true, true)

    @JvmField
    val forwardContextDatabaseId = Field<ForwardModel>("forwardContextDatabaseId", this, 2, false, false)

    @JvmField
    val parentForwardModelDatabaseId = Field<ForwardModel>("parentForwardModelDatabaseId", this, 3, false, false)

    @JvmField
    val id = Field<ForwardModel>("id", this, 4, false, false)

    @JvmField
    val type = Field<ForwardModel>("type", this, 5, false, false)

    @JvmField
    val isFromGroup = Field<ForwardModel>("isFromGroup", this, 6, false, false)

    @JvmField
    val author = Field<ForwardModel>("author", this, 7, false, false)

    @JvmField
    val text = Field<ForwardModel>("text", this, 8, false, false)

    @JvmField
    val serverTimestamp = Field<ForwardModel>("serverTimestamp", this, 9, false, false)

    init {
        baseBinding.addColumnDef(ColumnDef(databaseId, ColumnType.Integer).apply { constraint(ColumnConstraint().primaryKey().autoIncrement()) })
        baseBinding.addColumnDef(ColumnDef(forwardContextDatabaseId, ColumnType.Integer))
        // IF NOT EXISTS lets this index be declared again on each table setup without failing when
        // it is already there.
        baseBinding.addIndex("_forwardContextDatabaseId_index", false, StatementCreateIndex().ifNotExist().indexedBy(forwardContextDatabaseId))
        baseBinding.addColumnDef(ColumnDef(parentForwardModelDatabaseId, ColumnType.Integer))
        baseBinding.addIndex("_parentForwardModelDatabaseId_index", false, StatementCreateIndex().ifNotExist().indexedBy(parentForwardModelDatabaseId))
        baseBinding.addColumnDef(ColumnDef(id, ColumnType.Integer))
        baseBinding.addColumnDef(ColumnDef(type, ColumnType.Integer))
        baseBinding.addColumnDef(ColumnDef(isFromGroup, ColumnType.Integer))
        baseBinding.addColumnDef(ColumnDef(author, ColumnType.Text))
        baseBinding.addColumnDef(ColumnDef(text, ColumnType.Text))
        baseBinding.addColumnDef(ColumnDef(serverTimestamp, ColumnType.Integer))
    }

    override fun bindingType(): Class<ForwardModel> = ForwardModel::class.java

    override fun allBindingFields(): Array<Field<ForwardModel>> = allFields()

    @JvmStatic
    fun allFields(): Array<Field<ForwardModel>> = arrayOf(databaseId, forwardContextDatabaseId, parentForwardModelDatabaseId, id, type, isFromGroup, author, text, serverTimestamp)

    override fun baseBinding(): Binding = baseBinding

    override fun <R : ForwardModel> extractObject(
        fields: Array<Field<ForwardModel>>,
        preparedStatement: PreparedStatement,
        cls: Class<R>
    ): R {
        val obj = cls.newInstance()
        // index is both the position in fields and the result column read, so the fields array
        // must be in the same order as the columns the statement selected.
        for (index in fields.indices) {
            when (fields[index].fieldId) {
                databaseId.fieldId -> obj.databaseId = preparedStatement.getLong(index)
                // On NULL the assignment is skipped and the property keeps whatever the new
                // object's constructor gave it, rather than becoming 0.
                forwardContextDatabaseId.fieldId -> if (preparedStatement.getColumnType(index) != ColumnType.Null) obj.forwardContextDatabaseId = preparedStatement.getLong(index)
                parentForwardModelDatabaseId.fieldId -> if (preparedStatement.getColumnType(index) != ColumnType.Null) obj.parentForwardModelDatabaseId = preparedStatement.getLong(index)
                id.fieldId -> obj.id = preparedStatement.getLong(index)
                type.fieldId -> obj.type = preparedStatement.getInt(index)
                isFromGroup.fieldId -> obj.isFromGroup = preparedStatement.getInt(index) != 0
                // NULL becomes an empty string here, keeping author non-null even for rows written
                // elsewhere, since bindField never binds NULL for author.
                author.fieldId -> obj.author = preparedStatement.getText(index) ?: ""
                text.fieldId -> if (preparedStatement.getColumnType(index) != ColumnType.Null) obj.text = preparedStatement.getText(index)
                serverTimestamp.fieldId -> obj.serverTimestamp = preparedStatement.getLong(index)
            }
        }
        return obj
    }

    override fun bindField(obj: ForwardModel, field: Field<ForwardModel>, index: Int, preparedStatement: PreparedStatement) {
        when (field.fieldId) {
            databaseId.fieldId -> preparedStatement.bindInteger(obj.databaseId, index)
            // A null id binds SQL NULL rather than 0, so an unset value stays distinct from row id
            // 0 when it passes back through the NULL check in extractObject.
            forwardContextDatabaseId.fieldId -> obj.forwardContextDatabaseId?.let { preparedStatement.bindInteger(it, index) } ?: preparedStatement.bindNull(index)
            parentForwardModelDatabaseId.fieldId -> obj.parentForwardModelDatabaseId?.let { preparedStatement.bindInteger(it, index) } ?: preparedStatement.bindNull(index)
            id.fieldId -> preparedStatement.bindInteger(obj.id, index)
            type.fieldId -> preparedStatement.bindInteger(obj.type, index)
            // Stored as 1 or 0; extractObject turns any nonzero value back into true.
            isFromGroup.fieldId -> preparedStatement.bindInteger(if (obj.isFromGroup) 1 else 0, index)
            author.fieldId -> preparedStatement.bindText(obj.author, index)
            text.fieldId -> obj.text?.let { preparedStatement.bindText(it, index) } ?: preparedStatement.bindNull(index)
            serverTimestamp.fieldId -> preparedStatement.bindInteger(obj.serverTimestamp, index)
        }
    }

    /** An id of 0 marks an unsaved row: SQLite assigns the key, which is copied back after the insert. */
    override fun isAutoIncrement(obj: ForwardModel): Boolean = obj.databaseId == 0L

    override fun setLastInsertRowId(obj: ForwardModel, lastInsertRowId: Long) {
        // Once this sets a nonzero id, isAutoIncrement returns false for the same object.
        obj.databaseId = lastInsertRowId
    }
}
