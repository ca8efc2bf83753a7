/*
 * Maps GroupModel to a thirteen-column table whose primary key is the text column gid, with no
 * auto-increment. Most settings are nullable and map null to SQL NULL, with four flags stored as 0
 * or 1 and remindCycle kept as text. Only gid, status and version are non-null on the object: gid
 * reads NULL as an empty string, and the two integers read it as 0. Reads and writes dispatch on
 * field id, so each column must appear with the same id in init, allFields, extractObject and
 * bindField.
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

/** WCDB ORM binding for GroupModel. Field ids tie together the column defs, extractObject, bindField and allFields. */
object DBGroupModel : TableBinding<GroupModel> {
    private val baseBinding = Binding()

    @JvmField
    val gid = Field<GroupModel>("gid", this, 1, false, true)

    @JvmField
    val name = Field<GroupModel>("name", this, 2, false, false)

    @JvmField
    val avatar = Field<GroupModel>("avatar", this, 3, false, false)

    @JvmField
    val status = Field<GroupModel>("status", this, 4, false, false)

    @JvmField
    val version = Field<GroupModel>("version", this, 5, false, false)

    @JvmField
    val messageExpiry = Field<GroupModel>("messageExpiry", this, 6, false, false)

    @JvmField
    val invitationRule = Field<GroupModel>("invitationRule", this, 7, false, false)

    @JvmField
    val anyoneRemove = Field<GroupModel>("anyoneRemove", this, 8, false, false)

    @JvmField
    val rejoin = Field<GroupModel>("rejoin", this, 9, false, false)

    @JvmField
    val publishRule = Field<GroupModel>("publishRule", this, 10, false, false)

    @JvmField
    val linkInviteSwitch = Field<GroupModel>("linkInviteSwitch", this, 11, false, false)

    @JvmField
    val remindCycle = Field<GroupModel>("remindCycle", this, 12, false, false)

    @JvmField
    val criticalAlert = Field<GroupModel>("criticalAlert", this, 13, false, false)

    init {
        // This is a text primary key, so a plain insert of a second row with the same gid fails
        // with a constraint error, unless the insert replaces the row.
        baseBinding.addColumnDef(ColumnDef(gid, ColumnType.Text).apply { constraint(ColumnConstraint().primaryKey()) })
        baseBinding.addColumnDef(ColumnDef(name, ColumnType.Text))
        baseBinding.addColumnDef(ColumnDef(avatar, ColumnType.Text))
        baseBinding.addColumnDef(ColumnDef(status, ColumnType.Integer))
        baseBinding.addColumnDef(ColumnDef(version, ColumnType.Integer))
        baseBinding.addColumnDef(ColumnDef(messageExpiry, ColumnType.Integer))
        baseBinding.addColumnDef(ColumnDef(invitationRule, ColumnType.Integer))
        baseBinding.addColumnDef(ColumnDef(anyoneRemove, ColumnType.Integer))
        baseBinding.addColumnDef(ColumnDef(rejoin, ColumnType.Integer))
        baseBinding.addColumnDef(ColumnDef(publishRule, ColumnType.Integer))
        baseBinding.addColumnDef(ColumnDef(linkInviteSwitch, ColumnType.Integer))
        // remindCycle is stored as text, not as the integer type that most other settings use.
        baseBinding.addColumnDef(ColumnDef(remindCycle, ColumnType.Text))
        baseBinding.addColumnDef(ColumnDef(criticalAlert, ColumnType.Integer))
    }

    override fun bindingType(): Class<GroupModel> = GroupModel::class.java

    override fun allBindingFields(): Array<Field<GroupModel>> = allFields()

    @JvmStatic
    fun allFields(): Array<Field<GroupModel>> = arrayOf(gid, name, avatar, status, version, messageExpiry, invitationRule, anyoneRemove, rejoin, publishRule, linkInviteSwitch, remindCycle, criticalAlert)

    override fun baseBinding(): Binding = baseBinding

    override fun <R : GroupModel> extractObject(
        fields: Array<Field<GroupModel>>,
        preparedStatement: PreparedStatement,
        cls: Class<R>
    ): R {
        // Needs an accessible no-argument constructor; gid stays at its default unless gid is
        // among the fields read.
        val obj = cls.newInstance()
        for (index in fields.indices) {
            when (fields[index].fieldId) {
                // NULL becomes an empty string, keeping gid non-null on every loaded object.
                gid.fieldId -> obj.gid = preparedStatement.getText(index) ?: ""
                name.fieldId -> if (preparedStatement.getColumnType(index) != ColumnType.Null) obj.name = preparedStatement.getText(index)
                avatar.fieldId -> if (preparedStatement.getColumnType(index) != ColumnType.Null) obj.avatar = preparedStatement.getText(index)
                // status and version have no NULL check, so a NULL column reads as 0.
                status.fieldId -> obj.status = preparedStatement.getInt(index)
                version.fieldId -> obj.version = preparedStatement.getInt(index)
                // messageExpiry is read with getLong, the only setting here read as a 64-bit
                // value.
                messageExpiry.fieldId -> if (preparedStatement.getColumnType(index) != ColumnType.Null) obj.messageExpiry = preparedStatement.getLong(index)
                invitationRule.fieldId -> if (preparedStatement.getColumnType(index) != ColumnType.Null) obj.invitationRule = preparedStatement.getInt(index)
                // Any nonzero value reads as true; on NULL the assignment is skipped, so the
                // property keeps its default.
                anyoneRemove.fieldId -> if (preparedStatement.getColumnType(index) != ColumnType.Null) obj.anyoneRemove = preparedStatement.getInt(index) != 0
                rejoin.fieldId -> if (preparedStatement.getColumnType(index) != ColumnType.Null) obj.rejoin = preparedStatement.getInt(index) != 0
                publishRule.fieldId -> if (preparedStatement.getColumnType(index) != ColumnType.Null) obj.publishRule = preparedStatement.getInt(index)
                linkInviteSwitch.fieldId -> if (preparedStatement.getColumnType(index) != ColumnType.Null) obj.linkInviteSwitch = preparedStatement.getInt(index) != 0
                remindCycle.fieldId -> if (preparedStatement.getColumnType(index) != ColumnType.Null) obj.remindCycle = preparedStatement.getText(index)
                criticalAlert.fieldId -> if (preparedStatement.getColumnType(index) != ColumnType.Null) obj.criticalAlert = preparedStatement.getInt(index) != 0
            }
        }
        return obj
    }

    override fun bindField(obj: GroupModel, field: Field<GroupModel>, index: Int, preparedStatement: PreparedStatement) {
        when (field.fieldId) {
            // gid is bound as text in every case; there is no NULL path for the key.
            gid.fieldId -> preparedStatement.bindText(obj.gid, index)
            name.fieldId -> obj.name?.let { preparedStatement.bindText(it, index) } ?: preparedStatement.bindNull(index)
            avatar.fieldId -> obj.avatar?.let { preparedStatement.bindText(it, index) } ?: preparedStatement.bindNull(index)
            status.fieldId -> preparedStatement.bindInteger(obj.status, index)
            version.fieldId -> preparedStatement.bindInteger(obj.version, index)
            // null binds SQL NULL, and extractObject's NULL check then skips it on read, so no 0
            // is stored for an unset expiry.
            messageExpiry.fieldId -> obj.messageExpiry?.let { preparedStatement.bindInteger(it, index) } ?: preparedStatement.bindNull(index)
            invitationRule.fieldId -> obj.invitationRule?.let { preparedStatement.bindInteger(it, index) } ?: preparedStatement.bindNull(index)
            // true binds 1, false binds 0 and null binds SQL NULL, the same three-state scheme
            // used for rejoin, linkInviteSwitch and criticalAlert.
            anyoneRemove.fieldId -> obj.anyoneRemove?.let { preparedStatement.bindInteger(if (it) 1 else 0, index) } ?: preparedStatement.bindNull(index)
            rejoin.fieldId -> obj.rejoin?.let { preparedStatement.bindInteger(if (it) 1 else 0, index) } ?: preparedStatement.bindNull(index)
            publishRule.fieldId -> obj.publishRule?.let { preparedStatement.bindInteger(it, index) } ?: preparedStatement.bindNull(index)
            linkInviteSwitch.fieldId -> obj.linkInviteSwitch?.let { preparedStatement.bindInteger(if (it) 1 else 0, index) } ?: preparedStatement.bindNull(index)
            // Nullable text, bound as text or as SQL NULL like name and avatar.
            remindCycle.fieldId -> obj.remindCycle?.let { preparedStatement.bindText(it, index) } ?: preparedStatement.bindNull(index)
            criticalAlert.fieldId -> obj.criticalAlert?.let { preparedStatement.bindInteger(if (it) 1 else 0, index) } ?: preparedStatement.bindNull(index)
        }
    }

    /** Rows are keyed by the caller's own id, so no row id is copied back. */
    override fun isAutoIncrement(obj: GroupModel): Boolean = false

    /**
     * Nothing is copied back: isAutoIncrement returns false for every GroupModel, and the key is
     * gid, not a numeric row id.
     */
    override fun setLastInsertRowId(obj: GroupModel, lastInsertRowId: Long) {
    }
}
