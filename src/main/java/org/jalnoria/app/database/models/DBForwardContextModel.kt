/*
 * Maps ForwardContextModel to a two-column table: an auto-increment integer key and a flag stored
 * as 0 or 1. Each Field's id is the value that extractObject and bindField switch on. Adding a
 * column therefore needs a new Field with an unused id, a column def in init, an entry in
 * allFields and a branch in both methods. Reads build a fresh object and fill only the fields they
 * are given. Writes bind one field per call, at the parameter index WCDB passes in.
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

/** WCDB ORM binding for ForwardContextModel. Field ids tie together the column defs, extractObject, bindField and allFields. */
object DBForwardContextModel : TableBinding<ForwardContextModel> {
    private val baseBinding = Binding()

    @JvmField
    val databaseId = Field<ForwardContextModel>("databaseId", this, 1, true, true)

    @JvmField
    val fromGroup = Field<ForwardContextModel>("fromGroup", this, 2, false, false)

    init {
        baseBinding.addColumnDef(ColumnDef(databaseId, ColumnType.Integer).apply { constraint(ColumnConstraint().primaryKey().autoIncrement()) })
        baseBinding.addColumnDef(ColumnDef(fromGroup, ColumnType.Integer))
    }

    override fun bindingType(): Class<ForwardContextModel> = ForwardContextModel::class.java

    override fun allBindingFields(): Array<Field<ForwardContextModel>> = allFields()

    @JvmStatic
    fun allFields(): Array<Field<ForwardContextModel>> = arrayOf(databaseId, fromGroup)

    override fun baseBinding(): Binding = baseBinding

    override fun <R : ForwardContextModel> extractObject(
        fields: Array<Field<ForwardContextModel>>,
        preparedStatement: PreparedStatement,
        cls: Class<R>
    ): R {
        // Needs a no-argument constructor reachable by reflection; without one this call throws
        // instead of returning a row.
        val obj = cls.newInstance()
        for (index in fields.indices) {
            when (fields[index].fieldId) {
                databaseId.fieldId -> obj.databaseId = preparedStatement.getLong(index)
                // Any nonzero integer reads as true, so a stored 2 also gives true; a NULL column
                // reads as 0 and so as false.
                fromGroup.fieldId -> obj.fromGroup = preparedStatement.getInt(index) != 0
            }
        }
        return obj
    }

    override fun bindField(obj: ForwardContextModel, field: Field<ForwardContextModel>, index: Int, preparedStatement: PreparedStatement) {
        when (field.fieldId) {
            databaseId.fieldId -> preparedStatement.bindInteger(obj.databaseId, index)
            fromGroup.fieldId -> preparedStatement.bindInteger(if (obj.fromGroup) 1 else 0, index)
        }
    }

    /** An id of 0 marks an unsaved row: SQLite assigns the key, which is copied back after the insert. */
    override fun isAutoIncrement(obj: ForwardContextModel): Boolean = obj.databaseId == 0L

    override fun setLastInsertRowId(obj: ForwardContextModel, lastInsertRowId: Long) {
        obj.databaseId = lastInsertRowId
    }
}
