/*
 * Wraps a SharedPreferences supplied by a subclass with typed protected getters and setters, so
 * subclasses can expose named settings without using the editor directly. Each read goes through
 * getPreference(), and each write is committed synchronously.
 */
package com.welrito.welrito_kotlin.utils.preference

import android.content.SharedPreferences

abstract class Preferences {

    /**
     * Called afresh on every get and set, so each value is read from or written to whatever store
     * this returns at that moment.
     */
    abstract fun getPreference(): SharedPreferences

    protected fun getInt(key: String, defaultValue: Int): Int {
        return getPreference().getInt(key, defaultValue)
    }

    protected fun setInt(key: String, value: Int) {
        // commit writes to disk on the calling thread, and its boolean result is dropped; the
        // other setters do the same.
        getPreference().edit().putInt(key, value).commit()
    }

    protected fun getLong(key: String, defaultValue: Long): Long {
        return getPreference().getLong(key, defaultValue)
    }

    protected fun setLong(key: String, value: Long) {
        getPreference().edit().putLong(key, value).commit()
    }

    protected fun getString(key: String, defaultValue: String): String {
        return getPreference().getString(key, defaultValue)!!
    }

    protected fun setString(key: String, value: String) {
        getPreference().edit().putString(key, value).commit()
    }

    protected fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return getPreference().getBoolean(key, defaultValue)
    }

    protected fun setBoolean(key: String, value: Boolean) {
        getPreference().edit().putBoolean(key, value).commit()
    }

}
