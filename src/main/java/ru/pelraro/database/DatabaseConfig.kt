package ru.pelraro.database

/**
 * The database settings that GlobalContentDaoProvider reads.
 */
object DatabaseConfig {

    // The name is hidden; the body is neutral.
    @JvmStatic
    fun a(): String? = null
}
