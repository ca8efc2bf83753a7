/*
 * Maps SharedContactModel objects to and from rows of a WCDB table with an integer auto-increment
 * primary key, an indexed messageId text column and six nullable text name columns. The init block
 * registers every column and the index on one Binding, which baseBinding() hands to WCDB. On
 * writes WCDB calls bindField once per field with a statement parameter position, and on reads
 * extractObject builds a fresh model column by column. Both switch on each Field's numeric id (1
 * to 8), so the ids, the allFields order and the when branches must stay in step.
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

object DBSharedContactModel : TableBinding<SharedContactModel>
{
    /**
     * Collects the column definitions and the index registered in init, and must be complete
     * before WCDB asks for baseBinding().
     */
    private val baseBinding = Binding()

    /**
     * Field id 1 is the only field built with the true flags. Its property initializer runs before
     * the init block, so init can use it in the first column definition.
     */
    @JvmField
    val databaseId = Field("databaseId", this, 1, true, true)

    @JvmField
    val messageId: Field<SharedContactModel>

    @JvmField
    val givenName: Field<SharedContactModel>

    @JvmField
    val familyName: Field<SharedContactModel>

    @JvmField
    val namePrefix: Field<SharedContactModel>

    @JvmField
    val nameSuffix: Field<SharedContactModel>

    @JvmField
    val middleName: Field<SharedContactModel>

    @JvmField
    val displayName: Field<SharedContactModel>

    /**
     * Each remaining Field is created and its column added in one step, so columns are registered
     * in field-id order 1 to 8.
     */
    init {
        baseBinding.addColumnDef(ColumnDef(databaseId,ColumnType.Integer).apply {
            constraint(ColumnConstraint().primaryKey().autoIncrement())
        })
        messageId = Field("messageId", this, 2, false, false).also { baseBinding.addColumnDef(ColumnDef(it,ColumnType.Text)) }
        // Non-unique index on messageId, so several contact rows may share one message id.
        // ifNotExist keeps repeated table setup from failing on an index that already exists.
        baseBinding.addIndex("_messageId_index", false, StatementCreateIndex().ifNotExist().indexedBy(messageId))
        givenName = Field("givenName", this, 3, false, false).also { baseBinding.addColumnDef(ColumnDef(it,ColumnType.Text)) }
        familyName = Field("familyName", this, 4, false, false).also { baseBinding.addColumnDef(ColumnDef(it,ColumnType.Text)) }
        namePrefix = Field("namePrefix", this, 5, false, false).also { baseBinding.addColumnDef(ColumnDef(it,ColumnType.Text)) }
        nameSuffix = Field("nameSuffix", this, 6, false, false).also { baseBinding.addColumnDef(ColumnDef(it,ColumnType.Text)) }
        middleName = Field("middleName", this, 7, false, false).also { baseBinding.addColumnDef(ColumnDef(it,ColumnType.Text)) }
        displayName = Field("displayName", this, 8, false, false).also { baseBinding.addColumnDef(ColumnDef(it,ColumnType.Text)) }
    }

    override fun bindingType(): Class<SharedContactModel> = SharedContactModel::class.java

    override fun allBindingFields(): Array<Field<SharedContactModel>> = allFields()

    override fun baseBinding(): Binding = baseBinding

    /**
     * A databaseId of 0 marks an object not yet stored, letting the database pick the key; any
     * other value is written as given.
     */
    override fun isAutoIncrement(obj: SharedContactModel): Boolean = obj.databaseId == 0

    /**
     * fields lists the selected columns in result order, so the loop index is both the position in
     * fields and the column index in the current row. Field ids outside 1 to 8 match no branch and
     * are ignored.
     */
    override fun <R : SharedContactModel> extractObject(fields: Array<out Field<SharedContactModel>>,
                                                      preparedStatement: PreparedStatement,
                                                      cls: Class<R>): R {
        // cls needs a no-argument constructor; properties not covered by fields keep that
        // constructor's defaults.
        val data = cls.newInstance()
        for (index in fields.indices) {
            when (fields[index].fieldId) {
                1 -> data.databaseId = preparedStatement.getInt(index)
                2 -> {
                    // A NULL column is not read, so the property keeps its default value instead
                    // of being overwritten.
                    if (preparedStatement.getColumnType(index) != ColumnType.Null) {
                        data.messageId = preparedStatement.getText(index)
                    }
                }
                3 -> {
                    if (preparedStatement.getColumnType(index) != ColumnType.Null) {
                        data.givenName = preparedStatement.getText(index)
                    }
                }
                4 -> {
                    if (preparedStatement.getColumnType(index) != ColumnType.Null) {
                        data.familyName = preparedStatement.getText(index)
                    }
                }
                5 -> {
                    if (preparedStatement.getColumnType(index) != ColumnType.Null) {
                        data.namePrefix = preparedStatement.getText(index)
                    }
                }
                6 -> {
                    if (preparedStatement.getColumnType(index) != ColumnType.Null) {
                        data.nameSuffix = preparedStatement.getText(index)
                    }
                }
                7 -> {
                    if (preparedStatement.getColumnType(index) != ColumnType.Null) {
                        data.middleName = preparedStatement.getText(index)
                    }
                }
                8 -> {
                    if (preparedStatement.getColumnType(index) != ColumnType.Null) {
                        data.displayName = preparedStatement.getText(index)
                    }
                }
            }
        }
        return data
    }

    /**
     * Called after an auto-increment insert, this writes the new row id back so the object can
     * later be addressed by key.
     */
    override fun setLastInsertRowId(obj: SharedContactModel, lastInsertRowId: Long) {
        obj.databaseId = lastInsertRowId.toInt()
    }

    /**
     * index is the parameter position that WCDB chose for this field; an id outside 1 to 8 binds
     * nothing.
     */
    override fun bindField(obj: SharedContactModel, field: Field<SharedContactModel>,
                           index: Int, preparedStatement: PreparedStatement) {
        when (field.fieldId) {
            1 ->
                preparedStatement.bindInteger(obj.databaseId, index)
            // A null string becomes SQL NULL, which extractObject then leaves unread on the way
            // back.
            2 ->
                if (obj.messageId != null) {
                    preparedStatement.bindText(obj.messageId, index)
                } else {
                    preparedStatement.bindNull(index)
                }
            3 ->
                if (obj.givenName != null) {
                    preparedStatement.bindText(obj.givenName, index)
                } else {
                    preparedStatement.bindNull(index)
                }
            4 ->
                if (obj.familyName != null) {
                    preparedStatement.bindText(obj.familyName, index)
                } else {
                    preparedStatement.bindNull(index)
                }
            5 ->
                if (obj.namePrefix != null) {
                    preparedStatement.bindText(obj.namePrefix, index)
                } else {
                    preparedStatement.bindNull(index)
                }
            6 ->
                if (obj.nameSuffix != null) {
                    preparedStatement.bindText(obj.nameSuffix, index)
                } else {
                    preparedStatement.bindNull(index)
                }
            7 ->
                if (obj.middleName != null) {
                    preparedStatement.bindText(obj.middleName, index)
                } else {
                    preparedStatement.bindNull(index)
                }
            8 ->
                if (obj.displayName != null) {
                    preparedStatement.bindText(obj.displayName, index)
                } else {
                    preparedStatement.bindNull(index)
                }
        }
    }

    /**
     * Returns a new array on each call, ordered by field id; allBindingFields uses it as the
     * table's full column set.
     */
    @JvmStatic
    fun allFields() : Array<Field<SharedContactModel>> {
        return arrayOf(
            databaseId,
            messageId,
            givenName,
            familyName,
            namePrefix,
            nameSuffix,
            middleName,
            displayName)
    }
}
