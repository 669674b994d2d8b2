/*
 * Wraps one private SharedPreferences file so that every value is stored as a string tagged with
 * the time it was written, and so that the file can be cut back to a fixed number of entries.
 * LoopEditor turns each put into an encoded string through the Feature. The getters read that
 * string back, strip the tag and parse it. trim() sorts entries by their tags and drops the oldest
 * ones. All editing goes through one LoopEditor per wrapper, so pending changes from different
 * callers share one underlying editor until commit or apply.
 */
package ru.pelraro.util

import android.content.Context
import android.content.SharedPreferences
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "LoopSharedPreferences")
class LoopSharedPreferences private constructor(context: Context, private val feature: Feature) : SharedPreferences {

    companion object {
        private val log = Log.getLog(LoopSharedPreferences::class.java)
        /**
         * Each call builds a new wrapper over the mails_list_plates file, so instances share the
         * file but not their editors.
         */
        @JvmStatic
        fun getInstance(context: Context) = LoopSharedPreferences(context, Feature.MailsListPlates())
    }

    /**
     * The private constructor limits subclasses to those nested here; name picks the preferences
     * file and maxSize is the entry count trim() keeps.
     */
    private abstract class Feature private constructor(val name: String, val maxSize: Int) {

        abstract fun encode(original: String): String
        abstract fun decode(stringWithSuffix: String): String
        abstract fun compare(value1: String?, value2: String?): Int

        class MailsListPlates : Feature("mails_list_plates", 500) {
            private val suffix = "_timestamp_"

            /**
             * Example: "abc" written at 1700 ms is stored as "abc_timestamp_1700".
             */
            override fun encode(original: String) = "$original$suffix${System.currentTimeMillis()}"

            /**
             * Cuts at the last suffix, so a string without the suffix comes back whole.
             */
            override fun decode(stringWithSuffix: String): String = stringWithSuffix.substringBeforeLast(suffix)

            override fun compare(value1: String?, value2: String?): Int {
                // substringAfterLast gives "" when the suffix is absent, so null and untagged
                // values both count as blank below.
                val ts1 = value1?.substringAfterLast(suffix, "")
                val ts2 = value2?.substringAfterLast(suffix, "")
                return if (ts1 == ts2)
                    0
                else if (ts1.isNullOrBlank() && ts2.isNullOrBlank())
                    0
                else if (ts1.isNullOrBlank())
                    -1
                else if (ts2.isNullOrBlank())
                    1
                else {
                    try {
                        val ts1Long = ts1.toLong()
                        val ts2Long = ts2.toLong()
                        // Numeric order puts a tag of 999 before 1000, which plain string order
                        // would reverse.
                        when {
                            ts1Long < ts2Long -> -1
                            ts1Long == ts2Long -> 0
                            else -> 1
                        }
                    } catch (e: NumberFormatException) {
                        log.w("It should not happen!", e)
                        ts1.compareTo(ts2)
                    }
                }

            }
        }
    }
    interface Comparator<T>{

    }

    private val prefs = context.getSharedPreferences(feature.name, Context.MODE_PRIVATE)

    /**
     * Created once, so every edit() call returns this same editor.
     */
    private val loopEditor = LoopEditor()

    override fun contains(key: String?): Boolean = prefs.contains(key)

    override fun getBoolean(key: String?, defValue: Boolean): Boolean = prefs.getString(key, null)?.let {
        // java.lang.Boolean.parseBoolean turns "null" and garbage into false
        java.lang.Boolean.parseBoolean(feature.decode(it))
    } ?: defValue

    /**
     * The decoded text must parse as an int, or parseInt throws NumberFormatException.
     */
    override fun getInt(key: String?, defValue: Int): Int = prefs.getString(key, null)?.let {
        java.lang.Integer.parseInt(feature.decode(it))
    } ?: defValue

    override fun getLong(key: String?, defValue: Long): Long = prefs.getString(key, null)?.let {
        java.lang.Long.parseLong(feature.decode(it))
    } ?: defValue

    /**
     * Example: putFloat(k, 1.5f) stores "1.5_timestamp_<ms>", which decodes back to "1.5".
     */
    override fun getFloat(key: String?, defValue: Float): Float = prefs.getString(key, null)?.let {
        java.lang.Float.parseFloat(feature.decode(it))
    } ?: defValue

    /**
     * When the key is missing, the default set also passes through decode, and its untagged
     * elements come back unchanged; the result is always a new set.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getStringSet(key: String?, default: MutableSet<String>?): MutableSet<String>? =
        prefs.getStringSet(key, default)?.map { feature.decode(it) }?.toSet() as MutableSet<String>?

    override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {
        prefs.registerOnSharedPreferenceChangeListener(listener)
    }

    override fun getString(key: String?, defValue: String?): String? {
        val value = prefs.getString(key, null) ?: return defValue
        // a stored null is written as the string "null"
        return feature.decode(value).takeIf { it != null.toString() }
    }

    override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {
        prefs.unregisterOnSharedPreferenceChangeListener(listener)
    }

    override fun getAll(): MutableMap<String, *> = throw UnsupportedOperationException("Getting all preferences is not supported!")

    /**
     * Keeps at most maxSize entries by deleting those with the oldest tags. Example: 503 entries
     * with maxSize 500 are sorted by tag ascending and the first 3 are removed. Because it uses
     * the shared editor and commit(), puts still pending on that editor are written in the same
     * commit.
     */
    fun trim() {
        val all = prefs.all
        if (all.size <= feature.maxSize) {
            return
        }
        val keys = all.keys.sortedWith(java.util.Comparator<String> { key1, key2 -> feature.compare(all[key1].toString(), all[key2].toString()) })
        edit().apply {
            keys.take(all.size - feature.maxSize).forEach {
                remove(it)
            }
            commit()
        }
    }

    override fun edit(): SharedPreferences.Editor {
        return loopEditor
    }

    private inner class LoopEditor : SharedPreferences.Editor {
        /**
         * Puts, removes and clears collect here until commit or apply.
         */
        private val editor = prefs.edit()

        override fun clear(): SharedPreferences.Editor = apply { editor.clear() }

        /**
         * Every primitive type is stored as an encoded string, which is why all getters read with
         * getString.
         */
        override fun putLong(key: String?, value: Long): SharedPreferences.Editor = putString(key, value.toString())

        override fun putInt(key: String?, value: Int): SharedPreferences.Editor = putString(key, value.toString())

        override fun remove(key: String?): SharedPreferences.Editor = apply { editor.remove(key) }

        override fun putBoolean(key: String?, value: Boolean): SharedPreferences.Editor = putString(key, value.toString())

        override fun putStringSet(key: String?, values: MutableSet<String>?): SharedPreferences.Editor =
            apply { editor.putStringSet(key, values?.map { feature.encode(it) }?.toSet()) }

        override fun commit() = editor.commit()

        override fun putFloat(key: String?, value: Float): SharedPreferences.Editor = putString(key, value.toString())

        override fun apply() = editor.apply()

        override fun putString(key: String?, value: String?): SharedPreferences.Editor =
            apply { editor.putString(key, feature.encode(value.toString())) }

    }

}
