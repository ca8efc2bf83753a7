/*
 * Maps GroupCryptoKeysModel to a table with an auto-increment key, two nullable text columns and
 * an integer keyVersion, with gid indexed for lookups by that column. A NULL text column is
 * skipped on read, and a null property is written as SQL NULL, so no text value stands in for a
 * missing one. keyVersion is a plain Int on both paths, so a NULL in that column reads as 0.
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

/** WCDB ORM binding for GroupCryptoKeysModel. Field ids tie together the column defs, extractObject, bindField and allFields. */
object DBGroupCryptoKeysModel : TableBinding<GroupCryptoKeysModel> {
    private val baseBinding = Binding()

    @JvmField
    val databaseId = Field<GroupCryptoKeysModel>("databaseId", this, 1, true, true)

    @JvmField
    val gid = Field<GroupCryptoKeysModel>("gid", this, 2, false, false)

    @JvmField
    val rGroup = Field<GroupCryptoKeysModel>("rGroup", this, 3, false, false)

    @JvmField
    val keyVersion = Field<GroupCryptoKeysModel>("keyVersion", this, 4, false, false)

    init {
        baseBinding.addColumnDef(ColumnDef(databaseId, ColumnType.Integer).apply { constraint(ColumnConstraint().primaryKey().autoIncrement()) })
        baseBinding.addColumnDef(ColumnDef(gid, ColumnType.Text))
        // The index is declared right after its column and is skipped by IF NOT EXISTS when it
        // already exists.
        baseBinding.addIndex("_gid_index", false, StatementCreateIndex().ifNotExist().indexedBy(gid))
        baseBinding.addColumnDef(ColumnDef(rGroup, ColumnType.Text))
        baseBinding.addColumnDef(ColumnDef(keyVersion, ColumnType.Integer))
    }

    override fun bindingType(): Class<GroupCryptoKeysModel> = GroupCryptoKeysModel::class.java

    override fun allBindingFields(): Array<Field<GroupCryptoKeysModel>> = allFields()

    @JvmStatic
    fun allFields(): Array<Field<GroupCryptoKeysModel>> = arrayOf(databaseId, gid, rGroup, keyVersion)

    override fun baseBinding(): Binding = baseBinding

    override fun <R : GroupCryptoKeysModel> extractObject(
        fields: Array<Field<GroupCryptoKeysModel>>,
        preparedStatement: PreparedStatement,
        cls: Class<R>
    ): R {
        // Properties whose fields are absent from the fields array are never touched, so a partial
        // select leaves them at their constructor defaults.
        val obj = cls.newInstance()
        for (index in fields.indices) {
            when (fields[index].fieldId) {
                databaseId.fieldId -> obj.databaseId = preparedStatement.getLong(index)
                // The NULL check skips getText on a NULL column and leaves gid at its default
                // instead.
                gid.fieldId -> if (preparedStatement.getColumnType(index) != ColumnType.Null) obj.gid = preparedStatement.getText(index)
                rGroup.fieldId -> if (preparedStatement.getColumnType(index) != ColumnType.Null) obj.rGroup = preparedStatement.getText(index)
                // keyVersion has no NULL check, so a NULL column reads as 0.
                keyVersion.fieldId -> obj.keyVersion = preparedStatement.getInt(index)
            }
        }
        return obj
    }

    override fun bindField(obj: GroupCryptoKeysModel, field: Field<GroupCryptoKeysModel>, index: Int, preparedStatement: PreparedStatement) {
        when (field.fieldId) {
            databaseId.fieldId -> preparedStatement.bindInteger(obj.databaseId, index)
            // null binds SQL NULL, which the column-type check in extractObject then skips on
            // read.
            gid.fieldId -> obj.gid?.let { preparedStatement.bindText(it, index) } ?: preparedStatement.bindNull(index)
            rGroup.fieldId -> obj.rGroup?.let { preparedStatement.bindText(it, index) } ?: preparedStatement.bindNull(index)
            keyVersion.fieldId -> preparedStatement.bindInteger(obj.keyVersion, index)
        }
    }

    /** An id of 0 marks an unsaved row: SQLite assigns the key, which is copied back after the insert. */
    override fun isAutoIncrement(obj: GroupCryptoKeysModel): Boolean = obj.databaseId == 0L

    override fun setLastInsertRowId(obj: GroupCryptoKeysModel, lastInsertRowId: Long) {
        // Gives the object the key SQLite chose, after which isAutoIncrement is false for it.
        obj.databaseId = lastInsertRowId
    }
}
