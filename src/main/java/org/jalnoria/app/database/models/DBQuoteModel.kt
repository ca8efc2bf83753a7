/*
 * Maps QuoteModel objects onto a WCDB table whose integer databaseId is an auto-increment primary
 * key, alongside an indexed integer id and two text columns, author and text. init registers the
 * columns and index on baseBinding for table creation, allFields() fixes the order, bindField
 * writes properties into statement parameters and extractObject rebuilds an object from a row.
 * isAutoIncrement and setLastInsertRowId together let a new object receive its key from the
 * database on insert.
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
 * WCDB ORM binding for QuoteModel.
 */
object DBQuoteModel : TableBinding<QuoteModel> {

    private val baseBinding = Binding()

    /**
     * Both flags are true here, matching the auto-increment primary key declared in init.
     */
    @JvmField
    val databaseId = Field<QuoteModel>("databaseId", this, 1, true, true)

    @JvmField
    val id = Field<QuoteModel>("id", this, 2, false, false)

    @JvmField
    val author = Field<QuoteModel>("author", this, 3, false, false)

    @JvmField
    val text = Field<QuoteModel>("text", this, 4, false, false)

    init {
        baseBinding.addColumnDef(ColumnDef(databaseId, ColumnType.Integer).apply {
            constraint(ColumnConstraint().primaryKey().autoIncrement())
        })
        baseBinding.addColumnDef(ColumnDef(id, ColumnType.Integer))
        // Indexes the id column so lookups by id avoid a full scan; ifNotExist lets setup run
        // again without error.
        baseBinding.addIndex("_id_index", false, StatementCreateIndex().ifNotExist().indexedBy(id))
        baseBinding.addColumnDef(ColumnDef(author, ColumnType.Text))
        baseBinding.addColumnDef(ColumnDef(text, ColumnType.Text))
    }

    override fun bindingType(): Class<QuoteModel> = QuoteModel::class.java

    override fun allBindingFields(): Array<Field<QuoteModel>> = allFields()

    @JvmStatic
    fun allFields(): Array<Field<QuoteModel>> = arrayOf(
        databaseId, id, author, text
    )

    override fun baseBinding(): Binding = baseBinding

    override fun <R : QuoteModel> extractObject(
        fields: Array<Field<QuoteModel>>,
        preparedStatement: PreparedStatement,
        cls: Class<R>
    ): R {
        // index follows the order of fields, so the selected columns must match it; author and
        // text are read without a NULL check.
        val obj = cls.newInstance()
        var index = 0
        for (field in fields) {
            when (field.fieldId) {
                databaseId.fieldId -> obj.databaseId = preparedStatement.getInt(index)
                id.fieldId -> obj.id = preparedStatement.getLong(index)
                author.fieldId -> obj.author = preparedStatement.getText(index)
                text.fieldId -> obj.text = preparedStatement.getText(index)
            }
            ++index
        }
        return obj
    }

    override fun bindField(obj: QuoteModel, field: Field<QuoteModel>, index: Int, preparedStatement: PreparedStatement) {
        when (field.fieldId) {
            databaseId.fieldId -> preparedStatement.bindInteger(obj.databaseId, index)
            id.fieldId -> preparedStatement.bindInteger(obj.id, index)
            author.fieldId -> preparedStatement.bindText(obj.author, index)
            text.fieldId -> preparedStatement.bindText(obj.text, index)
        }
    }

    /**
     * A databaseId of 0 marks an object not yet stored, so the database assigns the key on insert.
     */
    override fun isAutoIncrement(obj: QuoteModel): Boolean = obj.databaseId == 0

    override fun setLastInsertRowId(obj: QuoteModel, lastInsertRowId: Long) {
        // The new row id is narrowed to Int; e.g. a row id of 42 sets databaseId to 42, so a later
        // insert of the same object is no longer treated as auto-increment.
        obj.databaseId = lastInsertRowId.toInt()
    }
}
