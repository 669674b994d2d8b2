/*
 * Keeps a process-wide map of last-seen info keyed by email, in a ConcurrentHashMap so several
 * threads can read and write it.
 */
package ru.pelraro.ui.addressbook.base

import ru.pelraro.ui.addressbook.model.LastSeenInfo
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import java.util.concurrent.ConcurrentHashMap

@LogConfig(logLevel = Level.V, logTag = "LastSeenCache")
object LastSeenCache {

    private val log = Log.getLog(LastSeenCache::class.java)
    private val infoByEmail = ConcurrentHashMap<String, LastSeenInfo>()

    @JvmStatic
    fun clearAll() {
        log.v("clearLastSeenInfo")
        infoByEmail.clear()
    }

    @JvmStatic
    fun clear() = clearAll()

    fun getInfo(email: String): LastSeenInfo? {
        return infoByEmail[email]
    }

    fun getAllInfo(): Map<String, LastSeenInfo> {
        // The live map is returned, so later puts and clears show through it.
        return infoByEmail
    }

    fun putAllInfo(usersInfo: Map<String, LastSeenInfo>) {
        // Values for emails already present are overwritten.
        infoByEmail.putAll(usersInfo)
    }
}
