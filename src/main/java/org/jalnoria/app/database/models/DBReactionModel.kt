/*
 * Maps ReactionModel objects to a WCDB table and back. The init block defines the columns in
 * field-id order, an index on messageId, and a unique constraint over messageId, emoji and uid.
 * When reading, extractObject matches each requested field to its result column by position. When
 * writing, bindField puts one property into one statement parameter. isAutoIncrement and
 * setLastInsertRowId together let the database assign databaseId on insert and copy it back to the
 * object.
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

object DBReactionModel : TableBinding<ReactionModel> {
    private val baseBinding = Binding()

    @JvmField
    val databaseId = Field<ReactionModel>("databaseId",this,1, true, true)
    @JvmField
    val messageId: Field<ReactionModel>
    @JvmField
    val emoji: Field<ReactionModel>
    @JvmField
    val uid: Field<ReactionModel>
    @JvmField
    val timeStamp: Field<ReactionModel>

    init {
        var column = ColumnDef(databaseId, ColumnType.Integer)
        // databaseId is an INTEGER primary key with autoincrement, so the database hands out ids
        // and does not reuse those of deleted rows.
        column.constraint(ColumnConstraint().primaryKey().autoIncrement())
        baseBinding.addColumnDef(column)
        messageId = Field("messageId", this, 2, false, false)
        baseBinding.addColumnDef(ColumnDef(messageId, ColumnType.Text))
        baseBinding.addIndex("_messageId_index", false, StatementCreateIndex().ifNotExist()
            .indexedBy(messageId))
        emoji = Field("emoji", this, 3, false, false)
        column = ColumnDef(emoji, ColumnType.Text)
        column.constraint(ColumnConstraint().notNull())
        baseBinding.addColumnDef(column)
        uid = Field("uid", this, 4, false, false)
        baseBinding.addColumnDef(ColumnDef(uid, ColumnType.Text))
        timeStamp = Field("timeStamp", this, 5, false, false)
        baseBinding.addColumnDef(ColumnDef(timeStamp, ColumnType.Integer))

        // Allows one row per (messageId, emoji, uid), so the same user cannot store the same emoji
        // twice on one message. SQLite treats NULLs as distinct here, so rows whose messageId or
        // uid is null never collide.
        baseBinding.addTableConstraint(TableConstraint().unique().indexedBy(messageId, emoji, uid ))
    }

    override fun bindingType(): Class<ReactionModel> {
        return ReactionModel::class.java
    }

    override fun allBindingFields(): Array<Field<ReactionModel>> {
        return allFields()
    }

    @JvmStatic
    fun allFields(): Array<Field<ReactionModel>> {
        return arrayOf(databaseId, messageId, emoji, uid, timeStamp)
    }

    override fun baseBinding(): Binding {
        return baseBinding
    }

    override fun <R : ReactionModel> extractObject(
        fields: Array<Field<ReactionModel>>, preparedStatement: PreparedStatement, cls: Class<R>,
    ): R {
        val obj = cls.newInstance()
        // index is the column position in the result row, not the field id. With fields [emoji,
        // timeStamp], column 0 is read as emoji and column 1 as timeStamp.
        var index = 0
        for (field in fields) {
            when (field.fieldId) {
                1 -> {
                    obj.databaseId = preparedStatement.getInt(index)
                }

                2 -> {
                    // A NULL column leaves messageId at whatever the new instance holds instead of
                    // reading it as text.
                    if (preparedStatement.getColumnType(index) != ColumnType.Null) {
                        obj.messageId = preparedStatement.getText(index)
                    }
                }

                3 -> {
                    obj.emoji = preparedStatement.getText(index)
                }

                4 -> {
                    if (preparedStatement.getColumnType(index) != ColumnType.Null) {
                        obj.uid = preparedStatement.getText(index)
                    }
                }

                5 -> {
                    obj.timeStamp = preparedStatement.getLong(index)
                }
            }
            // Advances even for an unmatched field id, so later fields still line up with their
            // columns.
            ++index
        }
        return obj
    }

    override fun bindField(
        obj: ReactionModel,
        field: Field<ReactionModel>,
        index: Int,
        preparedStatement: PreparedStatement,
    ) {
        when (field.fieldId) {
            1-> {
                preparedStatement.bindInteger(obj.databaseId, index)
            }

            2-> {
                // Nullable columns are bound as SQL NULL rather than passing a null string to
                // bindText.
                if (obj.messageId == null) {
                    preparedStatement.bindNull(index)
                } else {
                    preparedStatement.bindText(obj.messageId, index)
                }
            }

            3-> {
                preparedStatement.bindText(obj.emoji, index)
            }
            4-> {
                if (obj.uid == null) {
                    preparedStatement.bindNull(index)
                } else {
                    preparedStatement.bindText(obj.uid, index)
                }
            }
            5-> {
                preparedStatement.bindInteger(obj.timeStamp, index)
            }
        }
    }

    override fun isAutoIncrement(obj: ReactionModel): Boolean {
        // A databaseId of 0 marks an object not yet stored, so the insert leaves the id to the
        // database. Any other value is written as given.
        return obj.databaseId == 0
    }

    override fun setLastInsertRowId(obj: ReactionModel, lastInsertRowId: Long) {
        // Runs after an auto-increment insert to copy the new rowid back into the object.
        obj.databaseId = lastInsertRowId.toInt()
    }
}
