/*
 * ORMLite row for the delete_action table: one record per deleted mail, with its account, sender,
 * delete time and weight.
 */
package ru.pelraro.logic.karma

import android.provider.BaseColumns

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

import ru.pelraro.data.entities.RawId

/**
 * account and mail form a unique combination, so there is at most one row per mail id within an
 * account. Every property has a default, so Kotlin generates the no-argument constructor ORMLite
 * needs.
 */
@DatabaseTable(tableName = "delete_action")
data class DeleteActionEntity(
    @DatabaseField(columnName = ACCOUNT, canBeNull = false, uniqueCombo = true)
    var account: String = "",
    @DatabaseField(columnName = MAIL, canBeNull = false, uniqueCombo = true)
    var mailId: String = "",
    @DatabaseField(columnName = SENDER, canBeNull = false)
    var sender: String = "",
    @DatabaseField(columnName = DELETE_DATE, canBeNull = false)
    var date: Long = 0,
    @DatabaseField(columnName = WEIGHT, canBeNull = false)
    var weight: Int = 0
) : BaseColumns, RawId<Int> {
    /**
     * Declared in the body, so it is left out of the data class equals, hashCode and copy.
     */
    @DatabaseField(columnName = BaseColumns._ID, generatedId = true)
    private var id: Int = 0

    override fun getGeneratedId(): Int = id

    override fun setGeneratedId(generatedId: Int) {
        id = generatedId
    }

    companion object {
        const val ACCOUNT = "account"
        const val MAIL = "mail"
        const val SENDER = "sender"
        const val DELETE_DATE = "delete_date"
        const val WEIGHT = "weight"
    }
}
