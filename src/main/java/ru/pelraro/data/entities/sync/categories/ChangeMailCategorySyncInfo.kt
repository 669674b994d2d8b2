/*
 * Stores one pending category change as an ORMLite row whose columns are the constructor
 * parameters. Every parameter has a default, so ORMLite can build an empty instance. categoryName
 * is the only column that may hold null.
 */
package ru.pelraro.data.entities.sync.categories

import android.provider.BaseColumns
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.io.Serializable
import ru.pelraro.data.cache.Copyable
import ru.pelraro.data.entities.Identifier

/**
 * A pending change of a letter's category (or its removal), with whether a filter is to be made
 * for the sender.
 */
@DatabaseTable(tableName = ChangeMailCategorySyncInfo.TABLE_NAME)
data class ChangeMailCategorySyncInfo(
        @DatabaseField(columnName = COL_NAME_LOGIN)
        var login: String = "",
        @DatabaseField(columnName = COL_NAME_MAIL_ID)
        var mailId: String = "",
        @DatabaseField(columnName = COL_NAME_CATEGORY_NAME)
        var categoryName: String? = null,
        @DatabaseField(columnName = COL_NAME_ADD_FILTER)
        var addFilter: Boolean = false,
        @DatabaseField(columnName = COL_NAME_DROP_CATEGORY)
        var dropCategory: Boolean = false) : BaseColumns, Serializable, Copyable<ChangeMailCategorySyncInfo>,
        Identifier<Int> {

    /**
     * Declared in the body rather than the constructor, so the data class's equals, hashCode and
     * toString leave it out. Two rows with the same values therefore compare equal whatever their
     * ids.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    override var id: Int = 0

    /**
     * The copy gets the same column values but id 0, so storing it creates a new row instead of
     * updating this one.
     */
    override fun copy(): ChangeMailCategorySyncInfo =
            ChangeMailCategorySyncInfo(login, mailId, categoryName, addFilter, dropCategory)

    companion object {
        const val TABLE_NAME = "change_mail_category_sync_info"
        const val COL_NAME_LOGIN = "login"
        const val COL_NAME_MAIL_ID = "mail_id"
        const val COL_NAME_CATEGORY_NAME = "category_name"
        const val COL_NAME_ADD_FILTER = "add_filter"
        const val COL_NAME_DROP_CATEGORY = "drop_category"
    }
}
