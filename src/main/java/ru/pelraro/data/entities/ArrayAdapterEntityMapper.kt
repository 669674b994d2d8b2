/*
 * Converts profiles or aliases into adapter entries, one for one and in the same order.
 */
package ru.pelraro.data.entities

object ArrayAdapterEntityMapper {

    fun mapProfiles(data: List<MailboxProfile>) = data.map { ProfileArrayAdapterEntity(it) }

    fun mapAliases(data: List<Alias>) = data.map { AliasArrayAdapterEntity(it) }

}
