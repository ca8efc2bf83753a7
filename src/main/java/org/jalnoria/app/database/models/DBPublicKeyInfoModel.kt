/*
 * Maps PublicKeyInfoModel objects onto a WCDB table with four non-null columns: a text uid primary
 * key, a text identity key, and integer registrationId and resetIdentityKeyTime columns that
 * default to 0. init registers these definitions on baseBinding, returned by baseBinding() for
 * table creation, and allFields() fixes their order. bindField copies one property into a
 * statement parameter and extractObject builds a new instance from a result row; both switch on
 * fieldId and neither checks for NULL, in line with the not-null constraints.
 */
package org.jalnoria.app.database.models

import com.tencent.wcdb.core.PreparedStatement
import com.tencent.wcdb.orm.Binding
import com.tencent.wcdb.orm.Field
import com.tencent.wcdb.orm.TableBinding
import com.tencent.wcdb.winq.ColumnConstraint
import com.tencent.wcdb.winq.ColumnDef
import com.tencent.wcdb.winq.ColumnType
import kotlin.jvm.JvmStatic

/**
 * WCDB orm binding for PublicKeyInfoModel.
 */
object DBPublicKeyInfoModel : TableBinding<PublicKeyInfoModel> {

    private val baseBinding = Binding()

    /**
     * Field id 1; the final true marks it as primary key, in line with the constraint in init.
     */
    @JvmField
    val uid = Field<PublicKeyInfoModel>("uid", this, 1, false, true)

    @JvmField
    val identityKey = Field<PublicKeyInfoModel>("identityKey", this, 2, false, false)

    @JvmField
    val registrationId = Field<PublicKeyInfoModel>("registrationId", this, 3, false, false)

    @JvmField
    val resetIdentityKeyTime = Field<PublicKeyInfoModel>("resetIdentityKeyTime", this, 4, false, false)

    init {
        baseBinding.addColumnDef(ColumnDef(uid, ColumnType.Text).apply {
            constraint(ColumnConstraint().primaryKey())
            constraint(ColumnConstraint().notNull())
        })
        baseBinding.addColumnDef(ColumnDef(identityKey, ColumnType.Text).apply {
            constraint(ColumnConstraint().notNull())
        })
        // The default of 0 fills the column when an insert statement leaves it out, and the
        // not-null constraint rejects an explicit NULL.
        baseBinding.addColumnDef(ColumnDef(registrationId, ColumnType.Integer).apply {
            constraint(ColumnConstraint().defaultTo(0))
            constraint(ColumnConstraint().notNull())
        })
        baseBinding.addColumnDef(ColumnDef(resetIdentityKeyTime, ColumnType.Integer).apply {
            constraint(ColumnConstraint().defaultTo(0))
            constraint(ColumnConstraint().notNull())
        })
    }

    override fun bindingType(): Class<PublicKeyInfoModel> = PublicKeyInfoModel::class.java

    override fun allBindingFields(): Array<Field<PublicKeyInfoModel>> = allFields()

    @JvmStatic
    fun allFields(): Array<Field<PublicKeyInfoModel>> = arrayOf(
        uid, identityKey, registrationId, resetIdentityKeyTime
    )

    override fun baseBinding(): Binding = baseBinding

    override fun <R : PublicKeyInfoModel> extractObject(
        fields: Array<Field<PublicKeyInfoModel>>,
        preparedStatement: PreparedStatement,
        cls: Class<R>
    ): R {
        // Columns are read by position, so the statement must select them in the order of fields;
        // e.g. fields [identityKey, uid] takes identityKey from column 0 and uid from column 1. A
        // field id not listed is skipped but still advances index.
        val obj = cls.newInstance()
        var index = 0
        for (field in fields) {
            when (field.fieldId) {
                uid.fieldId -> obj.uid = preparedStatement.getText(index)
                identityKey.fieldId -> obj.identityKey = preparedStatement.getText(index)
                registrationId.fieldId -> obj.registrationId = preparedStatement.getInt(index)
                resetIdentityKeyTime.fieldId -> obj.resetIdentityKeyTime = preparedStatement.getLong(index)
            }
            ++index
        }
        return obj
    }

    override fun bindField(obj: PublicKeyInfoModel, field: Field<PublicKeyInfoModel>, index: Int, preparedStatement: PreparedStatement) {
        when (field.fieldId) {
            uid.fieldId -> preparedStatement.bindText(obj.uid, index)
            identityKey.fieldId -> preparedStatement.bindText(obj.identityKey, index)
            registrationId.fieldId -> preparedStatement.bindInteger(obj.registrationId, index)
            resetIdentityKeyTime.fieldId -> preparedStatement.bindInteger(obj.resetIdentityKeyTime, index)
        }
    }

    /**
     * The key is the caller's uid, so no database row id needs writing back.
     */
    override fun isAutoIncrement(obj: PublicKeyInfoModel): Boolean = false

    override fun setLastInsertRowId(obj: PublicKeyInfoModel, lastInsertRowId: Long) {
        // No-op
    }
}
