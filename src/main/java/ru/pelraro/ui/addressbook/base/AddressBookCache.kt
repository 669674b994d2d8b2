/*
 * Holds one process-wide contact list shared by all accounts. Every write takes one lock, so
 * replaces, per-account removals and trims never interleave; reads go to the copy-on-write list
 * without locking.
 */
package ru.pelraro.ui.addressbook.base

import ru.pelraro.data.contact.Contact
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList

@LogConfig(logLevel = Level.V, logTag = "AddressBookCache")
object AddressBookCache {

    private val log = Log.getLog(AddressBookCache::class.java)
    private val contacts = CopyOnWriteArrayList<Contact>()
    private val lock = Any()

    @JvmStatic
    fun removeContactsByAccount(account: String) {
        synchronized(lock) {
            // Collects the kept contacts, then swaps them in; the lock is reentrant, so the nested
            // replaceContacts call does not block.
            val newList = ArrayList<Contact>()
            contacts.forEach {
                if (it.account != account) {
                    newList.add(it)
                }
            }
            replaceContacts(newList)
        }
    }

    /**
     * Drops the cached contacts of the account, as removeContactsByAccount.
     */
    @JvmStatic
    fun clear(account: String) = removeContactsByAccount(account)

    fun replaceContacts(contacts: Collection<Contact>) {
        synchronized(lock) {
            this.contacts.clear()
            this.contacts.addAll(contacts)
        }
    }

    fun getContacts(): Collection<Contact> {
        // Returns the backing list itself; iteration sees a snapshot, so concurrent writes do not
        // break it.
        return contacts
    }

    fun trimToLimit() {
        // Size is checked before and inside the lock, so small lists skip locking; for example,
        // 130 contacts are cut to the first 100.
        if (contacts.size > 100) {
            synchronized(lock) {
                if (contacts.size > 100) {
                    contacts.subList(100, contacts.size).clear()
                }
            }
            log.v("cropAddressBookCache()")
        }
    }

}
