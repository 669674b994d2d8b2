/*
 * Domain model for the permissions one owner grants on one folder, with value-based equality over
 * all five fields. Grants are held as a set, so duplicates collapse and the order does not count
 * when two instances are compared.
 */
package ru.pelraro.glasha.domain.models.business

import ru.pelraro.glasha.domain.enums.GrantsEnum

class FolderGrants(
    val id: Long = 0,
    val account: String?,
    val ownerEmail: String,
    val folderId: Long,
    val grants: Set<GrantsEnum>
) {

    override fun toString(): String {
        return "FolderGrants(id=$id, account=$account, ownerEmail=$ownerEmail, folderId=$folderId, grants=$grants)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FolderGrants) return false

        if (id != other.id) return false
        if (account != other.account) return false
        if (ownerEmail != other.ownerEmail) return false
        if (folderId != other.folderId) return false
        // Set equality, so {READ, WRITE} equals {WRITE, READ}.
        if (grants != other.grants) return false

        return true
    }

    /**
     * Combines the same fields that equals compares, so equal instances hash the same. A null
     * account adds 0.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (account?.hashCode() ?: 0)
        result = 31 * result + ownerEmail.hashCode()
        result = 31 * result + folderId.hashCode()
        result = 31 * result + grants.hashCode()
        return result
    }
}
