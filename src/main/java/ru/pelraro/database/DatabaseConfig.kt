package ru.pelraro.database

/**
 * The database settings that GlobalContentDaoProvider reads.
 */
object DatabaseConfig {

    // The authority of the content provider whose helper is a VaultDatabaseHelper (the only
    // caller, GlobalContentDaoProvider, is called by nothing, and no provider here holds one):
    // none.
    @JvmStatic
    fun getAuthority(): String? = null
}
