/*
 * Maps PendingRemovalContactModel objects onto a WCDB table keyed by a non-null text uid, with
 * integer expireAt, reason and deleteTime columns and an optional snapshotJson text column. init
 * registers the columns and an index on expireAt with baseBinding, which the library reads via
 * baseBinding() when creating the table, and allFields() gives the column order for field ids 1 to
 * 5. bindField writes each property into a statement parameter and extractObject reads a row back
 * into a new instance, both by switching on fieldId; snapshotJson is the only property whose NULL
 * is handled on both paths.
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
import kotlin.jvm.JvmStatic

/**
 * WCDB orm binding for PendingRemovalContactModel.
 */
object DBPendingRemovalContactModel : TableBinding<PendingRemovalContactModel> {

    private val baseBinding = Binding()

    /**
     * Field id 1; the last true flag marks it as primary key, matching the constraint set in init.
     */
    @JvmField
    val uid = Field<PendingRemovalContactModel>("uid", this, 1, false, true)

    @JvmField
    val expireAt = Field<PendingRemovalContactModel>("expireAt", this, 2, false, false)

    @JvmField
    val reason = Field<PendingRemovalContactModel>("reason", this, 3, false, false)

    @JvmField
    val deleteTime = Field<PendingRemovalContactModel>("deleteTime", this, 4, false, false)

    @JvmField
    val snapshotJson = Field<PendingRemovalContactModel>("snapshotJson", this, 5, false, false)

    init {
        baseBinding.addColumnDef(ColumnDef(uid, ColumnType.Text).apply {
            constraint(ColumnConstraint().primaryKey())
            constraint(ColumnConstraint().notNull())
        })
        baseBinding.addColumnDef(ColumnDef(expireAt, ColumnType.Integer))
        // Indexes expireAt so queries filtering or ordering by expiry need not scan the table;
        // ifNotExist keeps repeated setup from failing when the index already exists.
        baseBinding.addIndex("_expireAt_index", false, StatementCreateIndex().ifNotExist().indexedBy(expireAt))
        baseBinding.addColumnDef(ColumnDef(reason, ColumnType.Integer))
        baseBinding.addColumnDef(ColumnDef(deleteTime, ColumnType.Integer))
        baseBinding.addColumnDef(ColumnDef(snapshotJson, ColumnType.Text))
    }

    override fun bindingType(): Class<PendingRemovalContactModel> = PendingRemovalContactModel::class.java

    override fun allBindingFields(): Array<Field<PendingRemovalContactModel>> = allFields()

    @JvmStatic
    fun allFields(): Array<Field<PendingRemovalContactModel>> = arrayOf(
        uid, expireAt, reason, deleteTime, snapshotJson
    )

    override fun baseBinding(): Binding = baseBinding

    override fun <R : PendingRemovalContactModel> extractObject(
        fields: Array<Field<PendingRemovalContactModel>>,
        preparedStatement: PreparedStatement,
        cls: Class<R>
    ): R {
        // index follows the position in fields, so the row's columns must be selected in the same
        // order as the fields array; e.g. fields [reason, uid] reads reason from column 0 and uid
        // from column 1.
        val obj = cls.newInstance()
        var index = 0
        for (field in fields) {
            when (field.fieldId) {
                uid.fieldId -> obj.uid = preparedStatement.getText(index)
                expireAt.fieldId -> obj.expireAt = preparedStatement.getLong(index)
                reason.fieldId -> obj.reason = preparedStatement.getInt(index)
                deleteTime.fieldId -> obj.deleteTime = preparedStatement.getLong(index)
                // A NULL snapshot is skipped, leaving snapshotJson as the new instance had it; the
                // other columns are read without a NULL check.
                snapshotJson.fieldId -> {
                    if (preparedStatement.getColumnType(index) != ColumnType.Null) {
                        obj.snapshotJson = preparedStatement.getText(index)
                    }
                }
            }
            ++index
        }
        return obj
    }

    override fun bindField(obj: PendingRemovalContactModel, field: Field<PendingRemovalContactModel>, index: Int, preparedStatement: PreparedStatement) {
        when (field.fieldId) {
            uid.fieldId -> preparedStatement.bindText(obj.uid, index)
            expireAt.fieldId -> preparedStatement.bindInteger(obj.expireAt, index)
            reason.fieldId -> preparedStatement.bindInteger(obj.reason, index)
            deleteTime.fieldId -> preparedStatement.bindInteger(obj.deleteTime, index)
            // A missing snapshot is stored as SQL NULL rather than passed to bindText.
            snapshotJson.fieldId -> {
                if (obj.snapshotJson != null) {
                    preparedStatement.bindText(obj.snapshotJson, index)
                } else {
                    preparedStatement.bindNull(index)
                }
            }
        }
    }

    /**
     * The uid key is supplied by the caller, so no row id is written back after insert.
     */
    override fun isAutoIncrement(obj: PendingRemovalContactModel): Boolean = false

    override fun setLastInsertRowId(obj: PendingRemovalContactModel, lastInsertRowId: Long) {
        // No-op
    }
}
