/*
 * Maps a mail account to one of its alias addresses as an ORMLite row. Builder fills every field
 * at once, so the lateinit properties are set before use.
 */
package ru.pelraro.data.entities

import android.provider.BaseColumns
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.io.Serializable

@DatabaseTable(tableName = Alias.TABLE_NAME)
class Alias: Serializable {

    @DatabaseField(columnName = BaseColumns._ID, generatedId = true)
    var id: Long = 0

    @DatabaseField(columnName = COL_NAME_ACCOUNT, canBeNull = false)
    lateinit var account: String

    /**
     * The unique constraint makes the database reject a second row with the same alias, even under
     * another account.
     */
    @DatabaseField(columnName = COL_NAME_ALIAS, canBeNull = false, unique = true)
    lateinit var alias: String

    /**
     * Compares the generated id too. An unsaved alias with id 0 therefore differs from its stored
     * copy.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Alias
        if (id != other.id) return false
        if (account != other.account) return false
        if (alias != other.alias) return false
        return true
    }

    /**
     * Like equals and toString, this reads the lateinit fields. Calling it on an Alias created
     * directly, before they are set, throws.
     */
    override fun hashCode(): Int {
        return (31 * (31 * id.hashCode() + account.hashCode())) + (alias.hashCode())
    }

    override fun toString(): String {
        return "Alias(id=$id, account=$account, alias='$alias')"
    }

    /**
     * The fields default to empty strings, so build() never leaves a lateinit property unset.
     */
    class Builder {
        private var id: Long = 0
        private var account = ""
        private var alias = ""

        fun setAccount(account: String): Builder {
            this.account = account
            return this
        }

        fun setId(id: Long): Builder {
            this.id = id
            return this
        }

        fun setAlias(alias: String): Builder {
            this.alias = alias
            return this
        }

        fun build(): Alias {
            val item = Alias()
            item.run {
                id = this@Builder.id
                account = this@Builder.account
                alias = this@Builder.alias
            }
            return item
        }
    }

    companion object {
        private const val serialVersionUID = 4037705629473298193L

        const val TABLE_NAME = "alias"
        const val COL_NAME_ACCOUNT = "account"
        const val COL_NAME_ALIAS = "alias"
    }
}
