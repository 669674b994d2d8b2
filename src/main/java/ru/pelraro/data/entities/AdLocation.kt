/*
 * Persists where an ad may be shown as an ORMLite row that has a type and two lists of ids, filter
 * and exclude, each held as one comma-joined string column. The public list properties convert to
 * and from these strings on every access. The companion builds common locations. Equality uses
 * only the stored strings and the type.
 */
package ru.pelraro.data.entities

import android.provider.BaseColumns
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.io.Serializable
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@DatabaseTable(tableName = AdLocation.TABLE_NAME)
@LogConfig(logLevel = Level.D, logTag = "AdLocation")
class AdLocation : Serializable {

    enum class Type {
        FOLDER, THREAD, SPLASH, READ, SEND, MSG_BODY, MESSAGE, MESSAGEBELOW
    }

    @DatabaseField(generatedId = true, columnName = BaseColumns._ID)
    var id: Long = 0

    @DatabaseField(canBeNull = false, dataType = DataType.ENUM_STRING, columnName = COL_NAME_TYPE)
    var type: Type? = null

    @DatabaseField(columnName = COL_NAME_FILTER)
    private var filterValue: String = ""

    @DatabaseField(columnName = COL_NAME_EXCLUDE)
    private var excludeValue: String = ""

    var name: String = ""

    /**
     * Setting [12, 34] stores "12,34". Setting null stores "", which reads back as an empty list,
     * never null.
     */
    var filter: Collection<Long>?
        get() = convertFromString(filterValue)
        set(value) { filterValue = convertToString(value) }

    var exclude: Collection<Long>?
        get() = convertFromString(excludeValue)
        set(value) { excludeValue = convertToString(value) }


    private fun convertFromString(filter: String): Collection<Long> =
            if (filter.isEmpty())
                emptyList()
            else {
                try {
                    // One bad piece makes the whole result empty, not partial. For example, "12,x"
                    // gives an empty list.
                    filter.split(',').map(String::toLong)
                } catch (e: NumberFormatException) {
                    LOG.w("Parsing filter failed!", e)
                    emptyList()
                }
            }

    private fun convertToString(list: Collection<Long>?): String =
            list?.joinToString(separator = ",") ?: ""

    /**
     * Ignores id and name. Since the stored strings are compared, [1, 2] and [2, 1] are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AdLocation
        return filterValue == other.filterValue
                && excludeValue == other.excludeValue
                && type == other.type
    }

    override fun hashCode(): Int {
        return (31 * (31 * filterValue.hashCode() + excludeValue.hashCode())) + (type?.hashCode() ?: 0)
    }

    companion object {

        @JvmStatic
        fun forFolder(folderId: Long): AdLocation {
            return AdLocation().apply {
                type = Type.FOLDER
                filter = listOf(folderId)
            }
        }

        @JvmStatic
        fun forThread(threadId: Long): AdLocation {
            return AdLocation().apply {
                type = Type.THREAD
                filter = listOf(threadId)
            }
        }

        /**
         * Leaves filter and exclude empty.
         */
        @JvmStatic
        fun withType(type: Type): AdLocation {
            val loc = AdLocation()
            loc.type = type
            return loc
        }

        private const val serialVersionUID = 6661248896146545085L
        private val LOG = Log.getLog(AdLocation::class.java)

        const val TABLE_NAME = "advertising_location"
        const val COL_NAME_TYPE = "type"
        const val COL_NAME_FILTER = "filter"
        const val COL_NAME_EXCLUDE = "exclude"
    }
}
