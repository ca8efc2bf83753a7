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

/** WCDB ORM binding for ContactorModel. Field ids tie together the column defs, extractObject, bindField and allFields. */
object DBContactorModel : TableBinding<ContactorModel> {
    private val baseBinding = Binding()

    @JvmField
    val id = Field<ContactorModel>("id", this, 1, false, true)

    @JvmField
    val number = Field<ContactorModel>("number", this, 2, false, false)

    @JvmField
    val name = Field<ContactorModel>("name", this, 3, false, false)

    @JvmField
    val email = Field<ContactorModel>("email", this, 4, false, false)

    @JvmField
    val avatar = Field<ContactorModel>("avatar", this, 5, false, false)

    @JvmField
    val signature = Field<ContactorModel>("signature", this, 6, false, false)

    @JvmField
    val remark = Field<ContactorModel>("remark", this, 7, false, false)

    @JvmField
    val remarkAvatar = Field<ContactorModel>("remarkAvatar", this, 8, false, false)

    @JvmField
    val publicAccountType = Field<ContactorModel>("publicAccountType", this, 9, false, false)

    @JvmField
    val timeZone = Field<ContactorModel>("timeZone", this, 10, false, false)

    @JvmField
    val joinedAt = Field<ContactorModel>("joinedAt", this, 11, false, false)

    init {
        baseBinding.addColumnDef(ColumnDef(id, ColumnType.Text).apply { constraint(ColumnConstraint().primaryKey()) })
        baseBinding.addColumnDef(ColumnDef(number, ColumnType.Text))
        baseBinding.addColumnDef(ColumnDef(name, ColumnType.Text))
        baseBinding.addColumnDef(ColumnDef(email, ColumnType.Text))
        baseBinding.addColumnDef(ColumnDef(avatar, ColumnType.Text))
        baseBinding.addColumnDef(ColumnDef(signature, ColumnType.Text))
        baseBinding.addColumnDef(ColumnDef(remark, ColumnType.Text))
        baseBinding.addColumnDef(ColumnDef(remarkAvatar, ColumnType.Text))
        baseBinding.addColumnDef(ColumnDef(publicAccountType, ColumnType.Integer))
        baseBinding.addColumnDef(ColumnDef(timeZone, ColumnType.Text))
        baseBinding.addColumnDef(ColumnDef(joinedAt, ColumnType.Text))
    }

    override fun bindingType(): Class<ContactorModel> = ContactorModel::class.java

    override fun allBindingFields(): Array<Field<ContactorModel>> = allFields()

    @JvmStatic
    fun allFields(): Array<Field<ContactorModel>> = arrayOf(id, number, name, email, avatar, signature, remark, remarkAvatar, publicAccountType, timeZone, joinedAt)

    override fun baseBinding(): Binding = baseBinding

    override fun <R : ContactorModel> extractObject(
        fields: Array<Field<ContactorModel>>,
        preparedStatement: PreparedStatement,
        cls: Class<R>
    ): R {
        val obj = cls.newInstance()
        for (index in fields.indices) {
            when (fields[index].fieldId) {
                id.fieldId -> obj.id = preparedStatement.getText(index) ?: ""
                number.fieldId -> if (preparedStatement.getColumnType(index) != ColumnType.Null) obj.number = preparedStatement.getText(index)
                name.fieldId -> if (preparedStatement.getColumnType(index) != ColumnType.Null) obj.name = preparedStatement.getText(index)
                email.fieldId -> if (preparedStatement.getColumnType(index) != ColumnType.Null) obj.email = preparedStatement.getText(index)
                avatar.fieldId -> if (preparedStatement.getColumnType(index) != ColumnType.Null) obj.avatar = preparedStatement.getText(index)
                signature.fieldId -> if (preparedStatement.getColumnType(index) != ColumnType.Null) obj.signature = preparedStatement.getText(index)
                remark.fieldId -> if (preparedStatement.getColumnType(index) != ColumnType.Null) obj.remark = preparedStatement.getText(index)
                remarkAvatar.fieldId -> if (preparedStatement.getColumnType(index) != ColumnType.Null) obj.remarkAvatar = preparedStatement.getText(index)
                publicAccountType.fieldId -> if (preparedStatement.getColumnType(index) != ColumnType.Null) obj.publicAccountType = preparedStatement.getInt(index)
                timeZone.fieldId -> if (preparedStatement.getColumnType(index) != ColumnType.Null) obj.timeZone = preparedStatement.getText(index)
                joinedAt.fieldId -> if (preparedStatement.getColumnType(index) != ColumnType.Null) obj.joinedAt = preparedStatement.getText(index)
            }
        }
        return obj
    }

    override fun bindField(obj: ContactorModel, field: Field<ContactorModel>, index: Int, preparedStatement: PreparedStatement) {
        when (field.fieldId) {
            id.fieldId -> preparedStatement.bindText(obj.id, index)
            number.fieldId -> obj.number?.let { preparedStatement.bindText(it, index) } ?: preparedStatement.bindNull(index)
            name.fieldId -> obj.name?.let { preparedStatement.bindText(it, index) } ?: preparedStatement.bindNull(index)
            email.fieldId -> obj.email?.let { preparedStatement.bindText(it, index) } ?: preparedStatement.bindNull(index)
            avatar.fieldId -> obj.avatar?.let { preparedStatement.bindText(it, index) } ?: preparedStatement.bindNull(index)
            signature.fieldId -> obj.signature?.let { preparedStatement.bindText(it, index) } ?: preparedStatement.bindNull(index)
            remark.fieldId -> obj.remark?.let { preparedStatement.bindText(it, index) } ?: preparedStatement.bindNull(index)
            remarkAvatar.fieldId -> obj.remarkAvatar?.let { preparedStatement.bindText(it, index) } ?: preparedStatement.bindNull(index)
            publicAccountType.fieldId -> obj.publicAccountType?.let { preparedStatement.bindInteger(it, index) } ?: preparedStatement.bindNull(index)
            timeZone.fieldId -> obj.timeZone?.let { preparedStatement.bindText(it, index) } ?: preparedStatement.bindNull(index)
            joinedAt.fieldId -> obj.joinedAt?.let { preparedStatement.bindText(it, index) } ?: preparedStatement.bindNull(index)
        }
    }

    /** Rows are keyed by the caller's own id, so no row id is copied back. */
    override fun isAutoIncrement(obj: ContactorModel): Boolean = false

    override fun setLastInsertRowId(obj: ContactorModel, lastInsertRowId: Long) {
    }
}
