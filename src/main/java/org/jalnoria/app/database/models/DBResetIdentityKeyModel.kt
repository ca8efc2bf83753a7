/*
 * Maps ResetIdentityKeyModel records, keyed by uid, to a WCDB table with an indexed resetTime and
 * an integer status. The init block declares the columns in field-id order. extractObject uses
 * those ids to route each result column, by position, into a property, and bindField uses them to
 * bind one property per parameter. uid and resetTime may be null on either side: NULL columns
 * leave the property untouched, and null properties are bound as SQL NULL.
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

object DBResetIdentityKeyModel : TableBinding<ResetIdentityKeyModel> {
    private val baseBinding = Binding()

    @JvmField
    val uid: Field<ResetIdentityKeyModel>
    @JvmField
    val resetTime: Field<ResetIdentityKeyModel>
    @JvmField
    val status: Field<ResetIdentityKeyModel>

    init {
        // Field id 1, which must match the first branch of extractObject and bindField.
        uid = Field<ResetIdentityKeyModel>("uid",this,1, false, true)
        var column = ColumnDef( uid, ColumnType.Text)
        column.constraint(ColumnConstraint().primaryKey())
        // uid is declared both PRIMARY KEY and UNIQUE, so storing a second record for the same uid
        // conflicts instead of adding a row.
        column.constraint(ColumnConstraint().unique())
        baseBinding.addColumnDef(column)

        resetTime = Field("resetTime", this, 2, false, false)
        column = ColumnDef(resetTime, ColumnType.Integer)
        baseBinding.addColumnDef(column)
        // Index on resetTime for queries that filter or sort by reset time.
        baseBinding.addIndex("_resetTime_index", false, StatementCreateIndex().ifNotExist()
            .indexedBy(resetTime))

        status = Field("status", this, 3, false, false)
        column = ColumnDef(status, ColumnType.Integer)
        baseBinding.addColumnDef(column)
    }

    override fun bindingType(): Class<ResetIdentityKeyModel> {
        return ResetIdentityKeyModel::class.java
    }

    override fun allBindingFields(): Array<Field<ResetIdentityKeyModel>> {
        return allFields()
    }

    @JvmStatic
    fun allFields(): Array<Field<ResetIdentityKeyModel>> {
        return arrayOf(uid, resetTime, status)
    }

    override fun baseBinding(): Binding {
        return baseBinding
    }

    override fun <R : ResetIdentityKeyModel> extractObject(
        fields: Array<Field<ResetIdentityKeyModel>>, preparedStatement: PreparedStatement, cls: Class<R>,
    ): R {
        val obj = cls.newInstance()
        var index = 0
        for (field in fields) {
            when (field.fieldId) {
                1 -> {
                    // Skips NULL, so uid keeps the value the new instance starts with.
                    if (preparedStatement.getColumnType(index) != ColumnType.Null) {
                        obj.uid = preparedStatement.getText(index)
                    }
                }

                2 -> {
                    if (preparedStatement.getColumnType(index) != ColumnType.Null) {
                        obj.resetTime = preparedStatement.getLong(index)
                    }
                }

                3 -> {
                    // status has no null check, and SQLite reads a NULL integer as 0.
                    obj.status = preparedStatement.getInt(index)
                }
            }
            // Stays in step with the position in fields even when no branch matches.
            ++index
        }
        return obj
    }

    override fun bindField(
        obj: ResetIdentityKeyModel,
        field: Field<ResetIdentityKeyModel>,
        index: Int,
        preparedStatement: PreparedStatement,
    ) {
        when (field.fieldId) {
            1-> {
                if (obj.uid == null) {
                    preparedStatement.bindNull(index)
                } else {
                    preparedStatement.bindText(obj.uid, index)
                }
            }

            2-> {
                if (obj.resetTime == null) {
                    preparedStatement.bindNull(index)
                } else {
                    // The !! is reached only after the null check above, so it does not throw
                    // here.
                    preparedStatement.bindInteger(obj.resetTime!!, index)
                }
            }
            3-> {
                preparedStatement.bindInteger(obj.status, index)
            }
        }
    }

    override fun isAutoIncrement(obj: ResetIdentityKeyModel): Boolean {
        // uid is supplied by the caller, so no generated id is written back after insert.
        return false
    }

    override fun setLastInsertRowId(obj: ResetIdentityKeyModel, lastInsertRowId: Long) {
    }
}
