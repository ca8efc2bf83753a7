/*
 * Maps ReadInfoModel rows to a WCDB table, with one stored read position per user in a room. The
 * composite primary key (roomId, uid) is the row's identity, so no rowid is copied back after
 * insert. extractObject reads result columns by position and picks the property from each field's
 * id. bindField fills one statement parameter per call.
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
import com.tencent.wcdb.winq.TableConstraint

import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

object DBReadInfoModel : TableBinding<ReadInfoModel> {
    private val baseBinding = Binding()

    @JvmField
    val roomId = Field<ReadInfoModel>("roomId",this,1, false, false)
    @JvmField
    val uid: Field<ReadInfoModel>
    @JvmField
    val readPosition: Field<ReadInfoModel>

    init {
        var column = ColumnDef(roomId, ColumnType.Text)
        column.constraint(ColumnConstraint().notNull())
        baseBinding.addColumnDef(column)
        // Index for lookups by roomId alone.
        baseBinding.addIndex("_roomId_index", false, StatementCreateIndex().ifNotExist()
            .indexedBy(roomId))
        uid = Field("uid", this, 2, false, false)

        column = ColumnDef(uid, ColumnType.Text)
        column.constraint(ColumnConstraint().notNull())
        baseBinding.addColumnDef(column)
        readPosition = Field("readPosition", this, 3, false, false)
        baseBinding.addColumnDef(ColumnDef(readPosition, ColumnType.Integer))

        // Primary key over (roomId, uid). Storing again for the same pair refers to the same row,
        // so at most one readPosition exists per user per room.
        baseBinding.addTableConstraint(TableConstraint().primaryKey().indexedBy(roomId, uid ))
    }

    override fun bindingType(): Class<ReadInfoModel> {
        return ReadInfoModel::class.java
    }

    override fun allBindingFields(): Array<Field<ReadInfoModel>> {
        return allFields()
    }

    @JvmStatic
    fun allFields(): Array<Field<ReadInfoModel>> {
        return arrayOf(roomId, uid, readPosition)
    }

    override fun baseBinding(): Binding {
        return baseBinding
    }

    override fun <R : ReadInfoModel> extractObject(
        fields: Array<Field<ReadInfoModel>>, preparedStatement: PreparedStatement, cls: Class<R>,
    ): R {
        val obj = cls.newInstance()
        var index = 0
        for (field in fields) {
            when (field.fieldId) {
                1 -> {
                    // roomId and uid are NOT NULL columns, so they are read without a null check.
                    obj.roomId = preparedStatement.getText(index)
                }

                2 -> {
                    obj.uid = preparedStatement.getText(index)
                }

                3 -> {
                    // readPosition is nullable in the schema, and SQLite returns 0 when a NULL is
                    // read as an integer.
                    obj.readPosition = preparedStatement.getLong(index)
                }
            }
            ++index
        }
        return obj
    }

    override fun bindField(
        obj: ReadInfoModel,
        field: Field<ReadInfoModel>,
        index: Int,
        preparedStatement: PreparedStatement,
    ) {
        when (field.fieldId) {
            1-> {
                preparedStatement.bindText(obj.roomId, index)
            }
            2-> {
                preparedStatement.bindText(obj.uid, index)
            }
            3-> {
                preparedStatement.bindInteger(obj.readPosition, index)
            }
        }
    }

    override fun isAutoIncrement(obj: ReadInfoModel): Boolean {
        // Rows have no auto-increment key, so inserts bind every field and setLastInsertRowId
        // below does nothing.
        return false
    }

    override fun setLastInsertRowId(obj: ReadInfoModel, lastInsertRowId: Long) {
    }
}
