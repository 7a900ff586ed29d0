package com.brirafen.debugging.utils

import android.content.Context

/**
 * Key/value store on one private SharedPreferences file. put stores by the runtime type of the
 * value (a null value removes the key); get reads by the type of the default and returns the
 * default when the key is missing.
 */
object SPUtil {
    private const val FILE_NAME = "debugging_data"

    fun put(context: Context, key: String, value: Any?) {
        val editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit()
        when (value) {
            is Int -> editor.putInt(key, value)
            is Boolean -> editor.putBoolean(key, value)
            else -> editor.putString(key, value?.toString())
        }
        editor.apply()
    }

    fun get(context: Context, key: String, defaultValue: Any): Any? {
        val sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        return when (defaultValue) {
            is Int -> sp.getInt(key, defaultValue)
            is Boolean -> sp.getBoolean(key, defaultValue)
            else -> sp.getString(key, defaultValue.toString())
        }
    }
}
