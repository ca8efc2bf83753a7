/*
 * Maps SharedContactPhoneModel objects to a WCDB table of phone entries, each linked to a shared
 * contact through an indexed sharedContactDatabaseId column. The init block registers the columns
 * and the index on a single Binding. bindField writes one field per statement parameter, and
 * extractObject rebuilds a model from a result row; both dispatch on field ids 1 to 5. Integer
 * columns are read and bound directly, while the two text columns pass NULL through in both
 * directions.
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

object DBSharedContactPhoneModel : TableBinding<SharedContactPhoneModel>
{
    private val baseBinding = Binding()

    @JvmField
    val databaseId = Field("databaseId", this, 1, true, true)

    @JvmField
    val sharedContactDatabaseId: Field<SharedContactPhoneModel>

    @JvmField
    val phoneNumberType: Field<SharedContactPhoneModel>

    @JvmField
    val phoneNumber: Field<SharedContactPhoneModel>

    @JvmField
    val phoneNumberLabel: Field<SharedContactPhoneModel>

    init {
        // Field id 1 becomes the integer auto-increment primary key. It is initialized before init
        // so it can be registered first.
        baseBinding.addColumnDef(ColumnDef(databaseId,ColumnType.Integer).apply {
            constraint(ColumnConstraint().primaryKey().autoIncrement())
        })
        sharedContactDatabaseId = Field("sharedContactDatabaseId", this, 2, false, false).also { baseBinding.addColumnDef(ColumnDef(it,ColumnType.Integer)) }
        // Non-unique index on the contact link, since one contact can own several phone rows;
        // queries that filter by contact id can use it.
        baseBinding.addIndex("_sharedContactDatabaseId_index", false, StatementCreateIndex().ifNotExist().indexedBy(sharedContactDatabaseId))
        phoneNumberType = Field("phoneNumberType", this, 3, false, false).also { baseBinding.addColumnDef(ColumnDef(it,ColumnType.Integer)) }
        phoneNumber = Field("phoneNumber", this, 4, false, false).also { baseBinding.addColumnDef(ColumnDef(it,ColumnType.Text)) }
        phoneNumberLabel = Field("phoneNumberLabel", this, 5, false, false).also { baseBinding.addColumnDef(ColumnDef(it,ColumnType.Text)) }
    }

    override fun bindingType(): Class<SharedContactPhoneModel> = SharedContactPhoneModel::class.java

    override fun allBindingFields(): Array<Field<SharedContactPhoneModel>> = allFields()

    override fun baseBinding(): Binding = baseBinding

    /**
     * 0 means the object is not stored yet; the database then assigns the key, which
     * setLastInsertRowId copies back.
     */
    override fun isAutoIncrement(obj: SharedContactPhoneModel): Boolean = obj.databaseId == 0

    override fun <R : SharedContactPhoneModel> extractObject(fields: Array<out Field<SharedContactPhoneModel>>,
                                                      preparedStatement: PreparedStatement,
                                                      cls: Class<R>): R {
        val data = cls.newInstance()
        for (index in fields.indices) {
            when (fields[index].fieldId) {
                1 -> data.databaseId = preparedStatement.getInt(index)
                2 -> {
                    // Read with getLong and no NULL check, unlike the two text columns.
                    data.sharedContactDatabaseId = preparedStatement.getLong(index)
                }
                3 -> {
                    data.phoneNumberType = preparedStatement.getInt(index)
                }
                4 -> {
                    // NULL text leaves the default from the no-argument constructor in place.
                    if (preparedStatement.getColumnType(index) != ColumnType.Null) {
                        data.phoneNumber = preparedStatement.getText(index)
                    }
                }
                5 -> {
                    if (preparedStatement.getColumnType(index) != ColumnType.Null) {
                        data.phoneNumberLabel = preparedStatement.getText(index)
                    }
                }
            }
        }
        return data
    }

    override fun setLastInsertRowId(obj: SharedContactPhoneModel, lastInsertRowId: Long) {
        obj.databaseId = lastInsertRowId.toInt()
    }

    /**
     * WCDB supplies the parameter position in index; a field id outside 1 to 5 binds nothing.
     */
    override fun bindField(obj: SharedContactPhoneModel, field: Field<SharedContactPhoneModel>,
                           index: Int, preparedStatement: PreparedStatement) {
        when (field.fieldId) {
            1 ->
                preparedStatement.bindInteger(obj.databaseId, index)
            2 ->
                preparedStatement.bindInteger(obj.sharedContactDatabaseId, index)
            3 ->
                preparedStatement.bindInteger(obj.phoneNumberType, index)
            // A null phoneNumber is stored as SQL NULL, not as an empty string.
            4 ->
                if (obj.phoneNumber != null) {
                    preparedStatement.bindText(obj.phoneNumber, index)
                } else {
                    preparedStatement.bindNull(index)
                }
            5 ->
                if (obj.phoneNumberLabel != null) {
                    preparedStatement.bindText(obj.phoneNumberLabel, index)
                } else {
                    preparedStatement.bindNull(index)
                }
        }
    }

    /**
     * The order follows the field ids and defines the full column set returned by
     * allBindingFields.
     */
    @JvmStatic
    fun allFields() : Array<Field<SharedContactPhoneModel>> {
        return arrayOf(
            databaseId,
            sharedContactDatabaseId,
            phoneNumberType,
            phoneNumber,
            phoneNumberLabel)
    }
}
