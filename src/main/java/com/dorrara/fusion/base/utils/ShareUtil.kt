/*
 * Stores and reads booleans and strings in the private "default" SharedPreferences file, opening
 * it once and caching it.
 */
package com.dorrara.fusion.base.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

@SuppressLint("StaticFieldLeak")
object ShareUtil {
    private var sps: SharedPreferences? = null
    private fun getSps(context: Context): SharedPreferences {
        // The first context's preferences are kept; later contexts are not used to reopen it.
        if(sps == null) sps =  context.getSharedPreferences("default",Context.MODE_PRIVATE)
        return sps!!
    }

    fun putBool( key: String, value: Boolean?, context:Context) {
        value?.let{
            val editor = getSps(context).edit()
            editor.putBoolean(key, it)
            // commit writes synchronously before returning; a null value writes nothing.
            editor.commit()
        }
    }
    fun getBool(key: String, context:Context): Boolean? {
        if (!key.isNullOrBlank()) {
            // A missing key reads as false; only a blank key gives null.
            return getSps(context).getBoolean(key, false)
        }
        return null
    }

    fun putString(key: String, value: String?, context:Context) {
        // Null or blank values are skipped, so this cannot clear a stored string.
        if (!value.isNullOrBlank()) {
            val editor = getSps(context).edit()
            editor.putString(key, value)
            editor.commit()
        }
    }

    fun getString(key: String, context: Context): String? {
        if (!key.isNullOrBlank()) {
            return getSps(context).getString(key, null)
        }
        return null
    }

}
