/*
 * Maps a row of the karma_whitelist table through ORMLite, pairing a sender string with an account
 * string under a generated integer key. The RawId overrides route that key through setRowId and
 * getRowId. Equality and hashing look only at sender and account, so two rows with different keys
 * but the same pair are equal.
 */
package ru.pelraro.logic.karma

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import ru.pelraro.data.entities.RawId

@DatabaseTable(tableName = "karma_whitelist")
class KarmaWhitelist(sender: String = "", account: String = "") : RawId<Any?> {
    @DatabaseField(canBeNull = false, columnName = "sender")
    private var sender: String = sender
    @DatabaseField(columnName = "_id", generatedId = true)
    private var rowId: Int = 0
    @DatabaseField(canBeNull = false, columnName = "account")
    private var account: String = account

    /**
     * Casts through Number, so any numeric type is narrowed to Int; a null or non-numeric argument
     * throws.
     */
    override fun setGeneratedId(generatedId: Any?) {
        setRowId((generatedId as Number).toInt())
    }

    override fun getGeneratedId(): Any =
            getRowId()!!

    fun setRowId(rowId: Int) {
        this.rowId = rowId
    }

    fun getRowId(): Int? = rowId

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is KarmaWhitelist) return false

        if (sender != other.sender) return false
        if (account != other.account) return false

        return true
    }

    override fun hashCode(): Int {
        var result = sender.hashCode()
        result = 31 * result + account.hashCode()
        return result
    }

    override fun toString(): String {
        return "KarmaWhitelist(sender=$sender, account=$account)"
    }

    companion object
}
