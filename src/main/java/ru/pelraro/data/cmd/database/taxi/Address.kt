/*
 * ORMLite table mapping for coordinates stored as strings, where msg_id and account together form
 * a unique combination and _id is generated.
 */
package ru.pelraro.data.cmd.database.taxi

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import ru.pelraro.data.entities.RawId

@DatabaseTable(tableName = "address")
data class Address(

        @DatabaseField(columnName = "longitude")
        var longitude: String = "",

        @DatabaseField(columnName = "latitude")
        var latitude: String = "",

        @DatabaseField(columnName = "msg_id", uniqueCombo = true)
        var msgId: String = "",

        @DatabaseField(columnName = "account", uniqueCombo = true)
        var account: String = ""


) : RawId<Any?> {

    @DatabaseField(columnName = "_id", generatedId = true)
    private var id: Int = 0

    override fun getGeneratedId(): Any? = id


    /**
     * Accepts any Number from the ORM and narrows it to Int; a value that is not a Number fails
     * the cast.
     */
    override fun setGeneratedId(generatedId: Any?) {
        (generatedId as Number).let { this@Address.id = it.toInt() }
    }
}
