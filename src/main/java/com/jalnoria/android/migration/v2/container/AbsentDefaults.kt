package com.jalnoria.android.migration.v2.container

import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.util.concurrent.ConcurrentHashMap

/**
 * Restores domain-empty defaults on a decoded record: an absent (null) List/Set/Map field becomes
 * empty, a String field annotated [AbsentIsEmpty] becomes `""`, and a field annotated
 * [AbsentStaysNull] or of any other type stays null. Nested records, collection elements and map
 * values are visited recursively up to [MAX_DEPTH] levels.
 */
@Suppress("CognitiveComplexity", "TooGenericExceptionCaught")
object AbsentDefaults {

    private val FIELD_CACHE = ConcurrentHashMap<Class<*>, List<Field>>()
    private const val MAX_DEPTH = 32

    // Packages whose classes are not treated as records and are not recursed into.
    private val PLATFORM_PACKAGES = listOf("java.", "javax.", "kotlin.", "android.")

    /** Recursively restores absent-reference defaults on [record] and its nested values. */
    fun restore(record: Any?) = visit(record, 0)

    private fun visit(value: Any?, depth: Int) {
        // The depth cap bounds recursion on deeply nested or cyclic graphs; values deeper than
        // MAX_DEPTH are left untouched.
        if (value == null || depth > MAX_DEPTH) return
        when (value) {
            is Collection<*> -> value.forEach { visit(it, depth + 1) }
            is Map<*, *> -> value.values.forEach { visit(it, depth + 1) }
            else -> {
                // Primitives, enums, arrays and platform classes have no record fields to restore,
                // so the walk stops at them.
                if (!isRecord(value.javaClass)) return
                for (field in fieldsOf(value.javaClass)) {
                    val current = field.get(value)
                    if (current != null) {
                        visit(current, depth + 1)
                    } else {
                        // Fields with no empty default, such as those annotated to stay null or of
                        // other types, keep their null.
                        val empty = emptyFor(field) ?: continue
                        field.set(value, empty)
                    }
                }
            }
        }
    }

    /** Domain-empty default for an absent field, or null when it must stay absent. */
    private fun emptyFor(field: Field): Any? = when {
        // This check comes first so the annotation overrides the collection defaults below.
        field.isAnnotationPresent(AbsentStaysNull::class.java) -> null
        // The annotation has an effect only on String fields; on any other type it falls through
        // to the type checks.
        field.isAnnotationPresent(AbsentIsEmpty::class.java) && field.type == String::class.java -> ""
        List::class.java.isAssignableFrom(field.type) -> emptyList<Any>()
        Set::class.java.isAssignableFrom(field.type) -> emptySet<Any>()
        Map::class.java.isAssignableFrom(field.type) -> emptyMap<Any, Any>()
        else -> null
    }

    private fun isRecord(type: Class<*>): Boolean =
        !type.isPrimitive && !type.isEnum && !type.isArray &&
            PLATFORM_PACKAGES.none { type.name.startsWith(it) }

    private fun fieldsOf(type: Class<*>): List<Field> {
        FIELD_CACHE[type]?.let { return it }
        val fields = type.declaredFields.filter {
            !Modifier.isStatic(it.modifiers) && !it.isSynthetic
        }
        // Allows get and set to reach private fields on later calls without further access checks.
        for (f in fields) f.isAccessible = true
        // If two threads race, the list stored first wins, so every caller shares one cached list
        // per class.
        return FIELD_CACHE.putIfAbsent(type, fields) ?: fields
    }
}
