package com.dorrara.fusion.base.utils

import java.lang.reflect.Modifier

object MapUtil {
    /**
     * An object's fields as a map, by field name. Values of java.* types (String, numbers, Boolean,
     * collections) stay as they are; any other object becomes a map of its own fields.
     */
    fun deepToMap(obj: Any): Map<String, Any?> =
        obj.javaClass.declaredFields.filter { !Modifier.isStatic(it.modifiers) && !it.isSynthetic }.associate {
            it.isAccessible = true
            val value = it.get(obj)
            it.name to if (value == null || value.javaClass.name.startsWith("java.")) value else deepToMap(value)
        }
}
