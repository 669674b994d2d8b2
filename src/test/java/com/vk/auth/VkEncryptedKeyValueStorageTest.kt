/*
 * Checks VkEncryptedKeyValueStorage with the SDK's VKAccessToken. A saved token reads back through
 * a new instance, while the raw preference file holds only the token's keys, with values unlike
 * the inputs. A token split across the old plain storage and the old encrypted preference is moved
 * into the new storage and removed from both.
 */
package com.vk.auth

import android.content.Context
import com.vk.api.sdk.VKPreferencesKeyValueStorage
import com.vk.api.sdk.auth.VKAccessToken
import com.vk.core.preference.crypto.EncryptedPreferencesHelper
import com.vk.core.preference.crypto.OldEncryptedPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.concurrent.Executor

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class VkEncryptedKeyValueStorageTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun tokenReadsBackAndIsNotStoredInPlain() {
        VKAccessToken(42, "plain-access-token", "plain-secret").save(VkEncryptedKeyValueStorage(context))

        val restored = VKAccessToken.restore(VkEncryptedKeyValueStorage(context))!!
        assertEquals("plain-access-token", restored.accessToken)
        assertEquals("plain-secret", restored.secret)
        assertEquals(42, restored.userId)
        // Opens the storage's backing preference file directly to see what is actually written.
        val raw = context.getSharedPreferences("SafeEncryptedPreferences.VkEncryptedStorage", Context.MODE_PRIVATE).all
        assertEquals(VKAccessToken.KEYS.toSet(), raw.keys)
        // Every input contains "plain", so any value stored as given would fail here.
        raw.values.forEach { assertFalse(it.toString().contains("plain")) }
    }

    @Test
    fun plainAndOldEncryptedTokenMoveIntoEncryptedStorageOnce() {
        val plain = VKPreferencesKeyValueStorage(context)
        VKAccessToken(7, "old-token", null).save(plain)
        // A direct executor runs the old preference's setup on this thread, so it is ready before
        // the secret is set.
        EncryptedPreferencesHelper.initOldEncryptedPreference(context, Executor { it.run() })
        OldEncryptedPreference.set(VKAccessToken.KEY_SECRET, "old-secret", "VkEncryptedStorage")

        val storage = VkEncryptedKeyValueStorage(context)
        assertEquals("old-token", storage.get(VKAccessToken.KEY_ACCESS_TOKEN))
        assertEquals("old-secret", storage.get(VKAccessToken.KEY_SECRET))
        // The first instance empties both old sources as it moves the values.
        assertNull(plain.get(VKAccessToken.KEY_ACCESS_TOKEN))
        assertNull(OldEncryptedPreference.get(VKAccessToken.KEY_SECRET, "VkEncryptedStorage"))
        // A later instance finds the storage migrated and keeps the moved token.
        assertEquals("old-token", VkEncryptedKeyValueStorage(context).get(VKAccessToken.KEY_ACCESS_TOKEN))
    }
}
