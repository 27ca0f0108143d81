/*
 * Lazily builds one T from an argument A: reads skip the lock once it exists, and first use
 * creates it inside a synchronized re-check; later arguments are ignored.
 */
package com.dorrara.fusion.data_service.utils

open class SingletonHolder<out T, in A>(private var creator: ((A) -> T)?) {
    @Volatile
    private var instance: T? = null
    fun getInstance(arg: A): T {
        val i = instance
        if (i != null) {
            return i
        }

        return synchronized(this) {
            val i2 = instance
            if (i2 != null) {
                i2
            } else {
                val created = creator!!(arg)
                instance = created
                creator = null
                created
            }
        }
    }
}
