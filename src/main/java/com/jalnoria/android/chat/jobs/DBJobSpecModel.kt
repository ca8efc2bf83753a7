/*
 * Maps JobSpecModel to an eleven-column WCDB table. Each Field carries a numeric id; the init
 * block gives each column its SQL type, bindField writes one property into a statement parameter,
 * and extractObject fills a new object from a row by walking the requested fields in order. The
 * field ids tie these together, so adding a column needs a Field, a ColumnDef, an entry in
 * allFields and a case in both extractObject and bindField.
 */
package com.jalnoria.android.chat.jobs

import com.tencent.wcdb.core.PreparedStatement
import com.tencent.wcdb.orm.Binding
import com.tencent.wcdb.orm.Field
import com.tencent.wcdb.orm.TableBinding
import com.tencent.wcdb.winq.ColumnConstraint
import com.tencent.wcdb.winq.ColumnDef
import com.tencent.wcdb.winq.ColumnType
import kotlin.jvm.JvmStatic

/**
 * WCDB ORM binding for JobSpecModel.
 */
object DBJobSpecModel : TableBinding<JobSpecModel> {

    /**
     * Collects the column definitions from init; baseBinding() hands it to WCDB as the table's
     * description.
     */
    private val baseBinding = Binding()

    @JvmField
    val id = Field<JobSpecModel>("id", this, 1, true, false)

    @JvmField
    val factoryKey = Field<JobSpecModel>("factoryKey", this, 2, false, false)

    @JvmField
    val queue = Field<JobSpecModel>("queue", this, 3, false, false)

    @JvmField
    val createTime = Field<JobSpecModel>("createTime", this, 4, false, false)

    @JvmField
    val nextRunAt = Field<JobSpecModel>("nextRunAt", this, 5, false, false)

    @JvmField
    val runAttempt = Field<JobSpecModel>("runAttempt", this, 6, false, false)

    @JvmField
    val maxAttempts = Field<JobSpecModel>("maxAttempts", this, 7, false, false)

    @JvmField
    val lifespan = Field<JobSpecModel>("lifespan", this, 8, false, false)

    @JvmField
    val constraints = Field<JobSpecModel>("constraints", this, 9, false, false)

    @JvmField
    val serializedData = Field<JobSpecModel>("serializedData", this, 10, false, false)

    @JvmField
    val creatorLogin = Field<JobSpecModel>("creatorLogin", this, 11, false, false)

    init {
        // The job id is the text primary key, so every stored spec needs a distinct id.
        baseBinding.addColumnDef(ColumnDef(id, ColumnType.Text).apply { constraint(ColumnConstraint().primaryKey()) })
        baseBinding.addColumnDef(ColumnDef(factoryKey, ColumnType.Text))
        baseBinding.addColumnDef(ColumnDef(queue, ColumnType.Text))
        // Times, attempts and lifespan are INTEGER columns, 64-bit in SQLite, so epoch
        // milliseconds and the -1 "no limit" values fit.
        baseBinding.addColumnDef(ColumnDef(createTime, ColumnType.Integer))
        baseBinding.addColumnDef(ColumnDef(nextRunAt, ColumnType.Integer))
        baseBinding.addColumnDef(ColumnDef(runAttempt, ColumnType.Integer))
        baseBinding.addColumnDef(ColumnDef(maxAttempts, ColumnType.Integer))
        baseBinding.addColumnDef(ColumnDef(lifespan, ColumnType.Integer))
        // The constraint names share one text column, while JobSpec holds a List<String>; the
        // conversion happens outside this binding.
        baseBinding.addColumnDef(ColumnDef(constraints, ColumnType.Text))
        baseBinding.addColumnDef(ColumnDef(serializedData, ColumnType.Text))
        baseBinding.addColumnDef(ColumnDef(creatorLogin, ColumnType.Text))
    }

    override fun bindingType(): Class<JobSpecModel> = JobSpecModel::class.java

    override fun allBindingFields(): Array<Field<JobSpecModel>> = allFields()

    @JvmStatic
    fun allFields(): Array<Field<JobSpecModel>> = arrayOf(
        id, factoryKey, queue, createTime, nextRunAt, runAttempt, maxAttempts, lifespan, constraints, serializedData, creatorLogin
    )

    override fun baseBinding(): Binding = baseBinding

    override fun <R : JobSpecModel> extractObject(
        fields: Array<Field<JobSpecModel>>,
        preparedStatement: PreparedStatement,
        cls: Class<R>
    ): R {
        // Needs a public no-argument constructor on cls, created by reflection.
        val obj = cls.newInstance()
        // The column position in the result row; it advances for every field, matched or not, so
        // reads stay aligned with the order of the fields array.
        var index = 0
        for (field in fields) {
            when (field.fieldId) {
                id.fieldId -> obj.id = preparedStatement.getText(index)
                factoryKey.fieldId -> obj.factoryKey = preparedStatement.getText(index)
                queue.fieldId -> obj.queue = preparedStatement.getText(index)
                // Read as Long, like nextRunAt and lifespan, while runAttempt and maxAttempts are
                // read as Int.
                createTime.fieldId -> obj.createTime = preparedStatement.getLong(index)
                nextRunAt.fieldId -> obj.nextRunAt = preparedStatement.getLong(index)
                runAttempt.fieldId -> obj.runAttempt = preparedStatement.getInt(index)
                maxAttempts.fieldId -> obj.maxAttempts = preparedStatement.getInt(index)
                lifespan.fieldId -> obj.lifespan = preparedStatement.getLong(index)
                constraints.fieldId -> obj.constraints = preparedStatement.getText(index)
                serializedData.fieldId -> obj.serializedData = preparedStatement.getText(index)
                creatorLogin.fieldId -> obj.creatorLogin = preparedStatement.getText(index)
            }
            ++index
        }
        return obj
    }

    override fun bindField(obj: JobSpecModel, field: Field<JobSpecModel>, index: Int, preparedStatement: PreparedStatement) {
        // Here the caller supplies the parameter position, unlike extractObject, which counts it
        // itself.
        when (field.fieldId) {
            id.fieldId -> preparedStatement.bindText(obj.id, index)
            factoryKey.fieldId -> preparedStatement.bindText(obj.factoryKey, index)
            queue.fieldId -> preparedStatement.bindText(obj.queue, index)
            createTime.fieldId -> preparedStatement.bindInteger(obj.createTime, index)
            nextRunAt.fieldId -> preparedStatement.bindInteger(obj.nextRunAt, index)
            runAttempt.fieldId -> preparedStatement.bindInteger(obj.runAttempt, index)
            maxAttempts.fieldId -> preparedStatement.bindInteger(obj.maxAttempts, index)
            lifespan.fieldId -> preparedStatement.bindInteger(obj.lifespan, index)
            constraints.fieldId -> preparedStatement.bindText(obj.constraints, index)
            serializedData.fieldId -> preparedStatement.bindText(obj.serializedData, index)
            creatorLogin.fieldId -> preparedStatement.bindText(obj.creatorLogin, index)
        }
    }

    /**
     * Ids come from the spec itself, not from SQLite row ids, so the insert row id is ignored
     * below.
     */
    override fun isAutoIncrement(obj: JobSpecModel): Boolean = false

    override fun setLastInsertRowId(obj: JobSpecModel, lastInsertRowId: Long) {}
}
