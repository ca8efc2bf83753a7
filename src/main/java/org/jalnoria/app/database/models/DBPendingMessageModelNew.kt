/*
 * Maps PendingMessageModelNew objects onto a WCDB table of three columns: a text message id as
 * primary key, an integer timestamp and a required blob of envelope bytes. The init block
 * registers the column definitions on baseBinding, which the library reads through baseBinding()
 * to build the table, while allFields() fixes the column order. bindField copies one property of
 * an object into a statement parameter for writes, and extractObject rebuilds an object from a
 * result row; both switch on the fieldId numbers 1 to 3 given to the Field objects below.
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

object DBPendingMessageModelNew : TableBinding<PendingMessageModelNew> {
    private val baseBinding = Binding()

    /**
     * Field id 1 is the key both bindField and extractObject switch on; the final true flag marks
     * it as primary key, matching the column definition in init.
     */
    @JvmField
    val messageId = Field<PendingMessageModelNew>("messageId", this, 1, false, true)
    @JvmField
    val originalMessageTimeStamp = Field<PendingMessageModelNew>("originalMessageTimeStamp", this, 2, false, false)
    @JvmField
    val messageEnvelopBytes = Field<PendingMessageModelNew>("messageEnvelopBytes", this, 3, false, false)

    init {
        // The key column is primary key and unique but has no not-null constraint, and the read
        // and write paths below accept a null messageId.
        baseBinding.addColumnDef(ColumnDef(messageId, ColumnType.Text).apply {
            constraint(ColumnConstraint().primaryKey())
            constraint(ColumnConstraint().unique())
        })
        baseBinding.addColumnDef(ColumnDef(originalMessageTimeStamp, ColumnType.Integer))
        // The not-null constraint makes the database reject a row whose envelope is NULL.
        baseBinding.addColumnDef(ColumnDef(messageEnvelopBytes, ColumnType.BLOB).apply { constraint(ColumnConstraint().notNull()) })
    }

    override fun bindingType() = PendingMessageModelNew::class.java

    override fun allBindingFields(): Array<Field<PendingMessageModelNew>> {
        return allFields()
    }

    @JvmStatic
    fun allFields(): Array<Field<PendingMessageModelNew>> {
        return arrayOf(
            messageId,
            originalMessageTimeStamp,
            messageEnvelopBytes
        )
    }

    override fun baseBinding(): Binding {
        return baseBinding
    }

    override fun <R : PendingMessageModelNew> extractObject(fields: Array<Field<PendingMessageModelNew>>, preparedStatement: PreparedStatement,
                               cls: Class<R>): R {
        // cls needs a no-argument constructor, and index tracks the column position, so the result
        // columns must come in the same order as fields; e.g. fields [messageEnvelopBytes,
        // messageId] reads the blob from column 0 and the id from column 1.
        val obj = cls.newInstance()
        var index = 0
        for (i in fields.indices) {
            when (fields[i].fieldId) {
                messageId.fieldId -> {
                    // A NULL id leaves the property as the new instance was constructed.
                    if (preparedStatement.getColumnType(index) != ColumnType.Null) {
                        obj.messageId = preparedStatement.getText(index)
                    }
                }

                originalMessageTimeStamp.fieldId -> obj.originalMessageTimeStamp = preparedStatement.getLong(index)
                messageEnvelopBytes.fieldId -> obj.messageEnvelopBytes = preparedStatement.getBLOB(index)
            }
            ++index
        }
        return obj
    }

    /**
     * Writes into the parameter slot given by index; a field id not listed here binds nothing.
     */
    override fun bindField(obj: PendingMessageModelNew, field: Field<PendingMessageModelNew>, index: Int, preparedStatement: PreparedStatement) {
        when (field.fieldId) {
            messageId.fieldId -> if (obj.messageId != null) {
                preparedStatement.bindText(obj.messageId, index)
            } else {
                preparedStatement.bindNull(index)
            }

            originalMessageTimeStamp.fieldId -> preparedStatement.bindInteger(obj.originalMessageTimeStamp, index)
            messageEnvelopBytes.fieldId -> preparedStatement.bindBLOB(obj.messageEnvelopBytes, index)
            else -> {}
        }
    }

    /**
     * Keys come from messageId rather than the database, so no row id is requested and
     * setLastInsertRowId has nothing to store.
     */
    override fun isAutoIncrement(obj: PendingMessageModelNew): Boolean {
        return false
    }

    override fun setLastInsertRowId(obj: PendingMessageModelNew, lastInsertRowId: Long) {

    }
}
