/*
 * An ORMLite-persisted row linking a container in an account (a folder by default) to an entity (a
 * message by default), with a sort token. For the Identifier contract the sort token serves as the
 * id, while equality and hashing use every persisted field except the generated id.
 */
package ru.pelraro.logic.content

import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import ru.pelraro.data.entities.Identifier

/**
 * Every column except the generated id is part of one unique combination, so the database rejects
 * a second row with the same account, container, entity and sort token.
 */
@DatabaseTable(tableName = MailEntityReference.TABLE_NAME)
class MailEntityReference(
    @DatabaseField(columnName = FIELD_ID, generatedId = true)
    var generatedId: Int = 0,
    @DatabaseField(columnName = FIELD_ACCOUNT_NAME, uniqueCombo = true)
    var accountName: String = "",
    @DatabaseField(columnName = FIELD_CONTAINER_TYPE, dataType = DataType.ENUM_STRING, uniqueCombo = true)
    var containerType: MailEntityContainerType = MailEntityContainerType.FOLDER,
    @DatabaseField(columnName = FIELD_CONTAINER_ID, uniqueCombo = true)
    var containerId: String = "",
    @DatabaseField(columnName = FIELD_ENTITY_TYPE, dataType = DataType.ENUM_STRING, uniqueCombo = true)
    var entityType: MailEntityType = MailEntityType.MESSAGE,
    @DatabaseField(columnName = FIELD_ENTITY_ID, uniqueCombo = true)
    var entityId: String = "",
    @DatabaseField(columnName = FIELD_SORT_TOKEN, uniqueCombo = true)
    var sortToken: String = "") : Identifier<Comparable<*>> {

    companion object {
        const val FIELD_ID = "id"

        const val FIELD_ACCOUNT_NAME = "account"

        const val FIELD_CONTAINER_TYPE = "container_type"

        const val FIELD_CONTAINER_ID = "container_id"

        const val FIELD_ENTITY_TYPE = "entity_type"

        const val FIELD_ENTITY_ID = "entity_id"

        const val FIELD_SORT_TOKEN = "sort_token"

        const val TABLE_NAME = "mail_entity_reference"
    }

    // The sort token doubles as the entity identifier.
    override var id: Comparable<*>
        get() = sortToken
        set(id) {
            // Assigning a non-String id throws ClassCastException.
            sortToken = id as String
        }

    /**
     * generatedId is left out, so a freshly built reference equals its stored copy. Keep this
     * field set identical to the one in hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MailEntityReference) return false

        if (accountName != other.accountName) return false
        if (containerType != other.containerType) return false
        if (containerId != other.containerId) return false
        if (entityType != other.entityType) return false
        if (entityId != other.entityId) return false
        if (sortToken != other.sortToken) return false

        return true
    }

    /**
     * Hashes the same six fields in the same order as equals, combined with the multiplier 31.
     */
    override fun hashCode(): Int {
        var result = accountName.hashCode()
        result = 31 * result + containerType.hashCode()
        result = 31 * result + containerId.hashCode()
        result = 31 * result + entityType.hashCode()
        result = 31 * result + entityId.hashCode()
        result = 31 * result + sortToken.hashCode()
        return result
    }

    override fun toString(): String {
        return "MailEntityReference(generatedId=$generatedId, accountName=$accountName, containerType=$containerType, containerId=$containerId, entityType=$entityType, entityId=$entityId, sortToken=$sortToken)"
    }

    /**
     * A String-typed accessor pair for the field that id also exposes.
     */
    fun sortTokenText() = sortToken

    fun setSortTokenText(id: String) {
        sortToken = id
    }
}
