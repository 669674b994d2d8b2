/*
 * Persisted form of a folder grant record, which GrantRepoImpl builds from FolderGrants. It
 * mirrors the domain fields but keeps grants as a list, so its equality and hash depend on order
 * and on repeats.
 */
package ru.pelraro.glasha.domain.models.db

import ru.pelraro.glasha.domain.enums.GrantsEnum

class FolderGrantsDbDto(
    val id: Long,
    val account: String?,
    val ownerEmail: String,
    val folderId: Long,
    val grants: List<GrantsEnum>
){
    override fun toString(): String {
        return "FolderGrantsDbDto(id=$id, account=$account, ownerEmail=$ownerEmail, folderId=$folderId, grants=$grants)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FolderGrantsDbDto) return false

        if (id != other.id) return false
        if (account != other.account) return false
        if (ownerEmail != other.ownerEmail) return false
        if (folderId != other.folderId) return false
        // List equality is order-sensitive, so [READ, WRITE] and [WRITE, READ] are unequal here
        // even though the matching FolderGrants sets are equal.
        if (grants != other.grants) return false

        return true
    }

    /**
     * The hash uses the same fields as equals, and the list hash also changes with order.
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
