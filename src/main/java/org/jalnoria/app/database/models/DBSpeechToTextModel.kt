/*
 * Maps SpeechToTextModel objects to a WCDB table that holds one status code and one optional text
 * result per messageId. The init block registers an auto-increment key and a unique index on
 * messageId, so the database rejects a second row with the same message id. bindField and
 * extractObject translate between model properties and statement columns by field ids 1 to 4. Both
 * pass NULL through for the two text columns.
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

object DBSpeechToTextModel : TableBinding<SpeechToTextModel>
{
    private val baseBinding = Binding()

    @JvmField
    val databaseId = Field("databaseId", this, 1, true, true)

    @JvmField
    val messageId: Field<SpeechToTextModel>

    @JvmField
    val convertStatus: Field<SpeechToTextModel>

    @JvmField
    val speechToTextContent: Field<SpeechToTextModel>

    init {
        baseBinding.addColumnDef(ColumnDef(databaseId,ColumnType.Integer).apply {
            constraint(ColumnConstraint().primaryKey().autoIncrement())
        })
        messageId = Field("messageId", this, 2, false, false).also { baseBinding.addColumnDef(ColumnDef(it,ColumnType.Text)) }
        // Unlike the messageId index on the shared-contact table, this one is unique. A plain
        // insert whose messageId is already present fails with a constraint error instead of
        // adding a second row.
        baseBinding.addIndex("_messageId_index", false, StatementCreateIndex().ifNotExist().unique().indexedBy(messageId))
        convertStatus = Field("convertStatus", this, 3, false, false).also { baseBinding.addColumnDef(ColumnDef(it,ColumnType.Integer)) }
        speechToTextContent = Field("speechToTextContent", this, 4, false, false).also { baseBinding.addColumnDef(ColumnDef(it,ColumnType.Text)) }
    }

    override fun bindingType(): Class<SpeechToTextModel> = SpeechToTextModel::class.java

    override fun allBindingFields(): Array<Field<SpeechToTextModel>> = allFields()

    override fun baseBinding(): Binding = baseBinding

    /**
     * 0 marks an unsaved object, and the database assigns its key on insert.
     */
    override fun isAutoIncrement(obj: SpeechToTextModel): Boolean = obj.databaseId == 0

    /**
     * The loop index is the result column that matches fields[index]; fields with ids outside 1 to
     * 4 are skipped.
     */
    override fun <R : SpeechToTextModel> extractObject(fields: Array<out Field<SpeechToTextModel>>,
                                                      preparedStatement: PreparedStatement,
                                                      cls: Class<R>): R {
        val data = cls.newInstance()
        for (index in fields.indices) {
            when (fields[index].fieldId) {
                1 -> data.databaseId = preparedStatement.getInt(index)
                2 -> {
                    if (preparedStatement.getColumnType(index) != ColumnType.Null) {
                        data.messageId = preparedStatement.getText(index)
                    }
                }
                3 -> {
                    // convertStatus is read as an integer with no NULL check.
                    data.convertStatus = preparedStatement.getInt(index)
                }
                4 -> {
                    if (preparedStatement.getColumnType(index) != ColumnType.Null) {
                        data.speechToTextContent = preparedStatement.getText(index)
                    }
                }
            }
        }
        return data
    }

    /**
     * Copies the key assigned by an auto-increment insert back into the object.
     */
    override fun setLastInsertRowId(obj: SpeechToTextModel, lastInsertRowId: Long) {
        obj.databaseId = lastInsertRowId.toInt()
    }

    override fun bindField(obj: SpeechToTextModel, field: Field<SpeechToTextModel>,
                           index: Int, preparedStatement: PreparedStatement) {
        when (field.fieldId) {
            1 ->
                preparedStatement.bindInteger(obj.databaseId, index)
            2 ->
                if (obj.messageId != null) {
                    preparedStatement.bindText(obj.messageId, index)
                } else {
                    preparedStatement.bindNull(index)
                }
            // convertStatus is always bound as an integer, so this method never writes NULL to
            // that column.
            3 ->
                preparedStatement.bindInteger(obj.convertStatus, index)
            4 ->
                if (obj.speechToTextContent != null) {
                    preparedStatement.bindText(obj.speechToTextContent, index)
                } else {
                    preparedStatement.bindNull(index)
                }
        }
    }

    /**
     * Ordered by field id; allBindingFields returns this array as the table's full column list.
     */
    @JvmStatic
    fun allFields() : Array<Field<SpeechToTextModel>> {
        return arrayOf(
            databaseId,
            messageId,
            convertStatus,
            speechToTextContent)
    }
}
