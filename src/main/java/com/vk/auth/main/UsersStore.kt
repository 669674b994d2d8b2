/*
 * Declares a per-Context store of remembered accounts, each with an id, name, optional avatar,
 * exchange token and logged-in flag, plus operations to save, update, mark logged out and delete
 * them. Each change reports success as a Boolean. The companion supplies a no-op store that loads
 * an empty list and refuses every change.
 */
package com.vk.auth.main

import android.content.Context

interface UsersStore {

    data class UserEntry(
        val userId: Int,
        val name: String,
        val avatar: String?,
        val exchangeToken: String,
        val loggedIn: Boolean
    ) {
        /**
         * Declared in the class body, so it is left out of the data-class equals, hashCode and
         * copy. Only the secondary constructor sets it; otherwise it stays 0.
         */
        var lastLogInTimeStamp: Long = 0
            private set

        constructor(
            userId: Int,
            name: String,
            avatar: String?,
            exchangeToken: String,
            loggedIn: Boolean,
            lastLogInTimeStamp: Long
        ) : this(
            userId = userId,
            name = name,
            avatar = avatar,
            exchangeToken = exchangeToken,
            loggedIn = loggedIn
        ) {
            this.lastLogInTimeStamp = lastLogInTimeStamp
        }
    }

    fun loadUsersSync(context: Context): List<UserEntry>

    fun save(context: Context, userId: Int, name: String, avatar: String?, exchangeToken: String): Boolean

    fun update(context: Context, userId: Int, name: String, avatar: String?, exchangeToken: String): Boolean

    fun onLogout(context: Context, userId: Int): Boolean

    fun delete(context: Context, userId: Long): Boolean

    fun delete(context: Context, userId: Int): Boolean

    companion object {
        /**
         * One shared instance; every write returns false, so callers see each change as failed.
         */
        private val dummy = object : UsersStore {
            override fun loadUsersSync(context: Context): List<UserEntry> = emptyList()
            override fun save(context: Context, userId: Int, name: String, avatar: String?, exchangeToken: String) = false
            override fun update(context: Context, userId: Int, name: String, avatar: String?, exchangeToken: String) = false
            override fun onLogout(context: Context, userId: Int) = false
            override fun delete(context: Context, userId: Int) = false
            override fun delete(context: Context, userId: Long) = false
        }

        val DUMMY: UsersStore
            get() = dummy
    }

}
