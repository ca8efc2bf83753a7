/*
 * Maps GroupMemberContactorModel to an eleven-column table with an auto-increment key and separate
 * indexes on gid and on id. gid and id are non-null strings on the object: they are always bound
 * as text, and a NULL read back becomes an empty string. Every other column except groupRole is
 * nullable and maps null to SQL NULL, with useGlobal stored as 0 or 1. A new column needs the same
 * field id in init, allFields, extractObject and bindField, because the two when blocks dispatch
 * on that id.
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

/** WCDB ORM binding for GroupMemberContactorModel. Field ids tie together the column defs, extractObject, bindField and allFields. */
object DBGroupMemberContactorModel : TableBinding<GroupMemberContactorModel> {
    private val baseBinding = Binding()

    @JvmField
    val databaseId = Field<GroupMemberContactorModel>("databaseId", this, 1, true, true)

    @JvmField
    val gid = Field<GroupMemberContactorModel>("gid", this, 2, false, false)

    @JvmField
    val id = Field<GroupMemberContactorModel>("id", this, 3, false, false)

    @JvmField
    val displayName = Field<GroupMemberContactorModel>("displayName", this, 4, false, false)

    @JvmField
    val remark = Field<GroupMemberContactorModel>("remark", this, 5, false, false)

    @JvmField
    val groupRole = Field<GroupMemberContactorModel>("groupRole", this, 6, false, false)

    @JvmField
    val rapidRole = Field<GroupMemberContactorModel>("rapidRole", this, 7, false, false)

    @JvmField
    val notification = Field<GroupMemberContactorModel>("notification", this, 8, false, false)

    @JvmField
    val useGlobal = Field<GroupMemberContactorModel>("useGlobal", this, 9, false, false)

    @JvmField
    val avatar = Field<GroupMemberContactorModel>("avatar", this, 10, false, false)

    @JvmField
    val number = Field<GroupMemberContactorModel>("number", this, 11, false, false)

    init {
        baseBinding.addColumnDef(ColumnDef(databaseId, ColumnType.Integer).apply { constraint(ColumnConstraint().primaryKey().autoIncrement()) })
        baseBinding.addColumnDef(ColumnDef(gid, ColumnType.Text))
        // Two single-column indexes, one per column, each created only if it does not exist yet.
        baseBinding.addIndex("_gid_index", false, StatementCreateIndex().ifNotExist().indexedBy(gid))
        baseBinding.addColumnDef(ColumnDef(id, ColumnType.Text))
        baseBinding.addIndex("_id_index", false, StatementCreateIndex().ifNotExist().indexedBy(id))
        baseBinding.addColumnDef(ColumnDef(displayName, ColumnType.Text))
        baseBinding.addColumnDef(ColumnDef(remark, ColumnType.Text))
        baseBinding.addColumnDef(ColumnDef(groupRole, ColumnType.Integer))
        baseBinding.addColumnDef(ColumnDef(rapidRole, ColumnType.Integer))
        baseBinding.addColumnDef(ColumnDef(notification, ColumnType.Integer))
        baseBinding.addColumnDef(ColumnDef(useGlobal, ColumnType.Integer))
        baseBinding.addColumnDef(ColumnDef(avatar, ColumnType.Text))
        baseBinding.addColumnDef(ColumnDef(number, ColumnType.Text))
    }

    override fun bindingType(): Class<GroupMemberContactorModel> = GroupMemberContactorModel::class.java

    override fun allBindingFields(): Array<Field<GroupMemberContactorModel>> = allFields()

    @JvmStatic
    fun allFields(): Array<Field<GroupMemberContactorModel>> = arrayOf(databaseId, gid, id, displayName, remark, groupRole, rapidRole, notification, useGlobal, avatar, number)

    override fun baseBinding(): Binding = baseBinding

    override fun <R : GroupMemberContactorModel> extractObject(
        fields: Array<Field<GroupMemberContactorModel>>,
        preparedStatement: PreparedStatement,
        cls: Class<R>
    ): R {
        // Reflection needs an accessible no-argument constructor; properties not covered by fields
        // keep whatever that constructor sets.
        val obj = cls.newInstance()
        for (index in fields.indices) {
            when (fields[index].fieldId) {
                databaseId.fieldId -> obj.databaseId = preparedStatement.getLong(index)
                // NULL reads as an empty string, so gid is never null on a loaded object; id on
                // the next line follows the same rule.
                gid.fieldId -> obj.gid = preparedStatement.getText(index) ?: ""
                id.fieldId -> obj.id = preparedStatement.getText(index) ?: ""
                displayName.fieldId -> if (preparedStatement.getColumnType(index) != ColumnType.Null) obj.displayName = preparedStatement.getText(index)
                remark.fieldId -> if (preparedStatement.getColumnType(index) != ColumnType.Null) obj.remark = preparedStatement.getText(index)
                // groupRole has no NULL check; a NULL column reads as 0.
                groupRole.fieldId -> obj.groupRole = preparedStatement.getInt(index)
                // On NULL the assignment is skipped rather than storing 0 in the property.
                rapidRole.fieldId -> if (preparedStatement.getColumnType(index) != ColumnType.Null) obj.rapidRole = preparedStatement.getInt(index)
                notification.fieldId -> if (preparedStatement.getColumnType(index) != ColumnType.Null) obj.notification = preparedStatement.getInt(index)
                // Nonzero means true, so 1 reads as true and 0 as false; NULL skips the
                // assignment.
                useGlobal.fieldId -> if (preparedStatement.getColumnType(index) != ColumnType.Null) obj.useGlobal = preparedStatement.getInt(index) != 0
                avatar.fieldId -> if (preparedStatement.getColumnType(index) != ColumnType.Null) obj.avatar = preparedStatement.getText(index)
                number.fieldId -> if (preparedStatement.getColumnType(index) != ColumnType.Null) obj.number = preparedStatement.getText(index)
            }
        }
        return obj
    }

    override fun bindField(obj: GroupMemberContactorModel, field: Field<GroupMemberContactorModel>, index: Int, preparedStatement: PreparedStatement) {
        when (field.fieldId) {
            databaseId.fieldId -> preparedStatement.bindInteger(obj.databaseId, index)
            // Bound with bindText from the non-null gid; unlike the nullable columns, no NULL is
            // ever bound here.
            gid.fieldId -> preparedStatement.bindText(obj.gid, index)
            id.fieldId -> preparedStatement.bindText(obj.id, index)
            displayName.fieldId -> obj.displayName?.let { preparedStatement.bindText(it, index) } ?: preparedStatement.bindNull(index)
            remark.fieldId -> obj.remark?.let { preparedStatement.bindText(it, index) } ?: preparedStatement.bindNull(index)
            groupRole.fieldId -> preparedStatement.bindInteger(obj.groupRole, index)
            // A null rapidRole binds SQL NULL instead of 0, so an unset role stays apart from role
            // 0 after a round trip.
            rapidRole.fieldId -> obj.rapidRole?.let { preparedStatement.bindInteger(it, index) } ?: preparedStatement.bindNull(index)
            notification.fieldId -> obj.notification?.let { preparedStatement.bindInteger(it, index) } ?: preparedStatement.bindNull(index)
            // true binds 1, false binds 0 and null binds SQL NULL; extractObject reads these three
            // states back as true, false and a skipped assignment.
            useGlobal.fieldId -> obj.useGlobal?.let { preparedStatement.bindInteger(if (it) 1 else 0, index) } ?: preparedStatement.bindNull(index)
            avatar.fieldId -> obj.avatar?.let { preparedStatement.bindText(it, index) } ?: preparedStatement.bindNull(index)
            number.fieldId -> obj.number?.let { preparedStatement.bindText(it, index) } ?: preparedStatement.bindNull(index)
        }
    }

    /** An id of 0 marks an unsaved row: SQLite assigns the key, which is copied back after the insert. */
    override fun isAutoIncrement(obj: GroupMemberContactorModel): Boolean = obj.databaseId == 0L

    override fun setLastInsertRowId(obj: GroupMemberContactorModel, lastInsertRowId: Long) {
        // Afterward isAutoIncrement returns false for this object, since its id is no longer 0.
        obj.databaseId = lastInsertRowId
    }
}
