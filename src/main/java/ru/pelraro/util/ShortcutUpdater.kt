/*
 * Publishes the app's launcher dynamic shortcuts: three fixed actions (compose, write to myself,
 * send photo) and one shortcut per contact with a circular avatar icon. Both public update methods
 * go through applyDynamicShortcuts, which snapshots the current dynamic shortcuts, builds a fresh
 * list with the fixed shortcuts first and then contact shortcuts from a callback, and finally
 * removes every old shortcut and adds the new list. Each contact shortcut stores its email, name
 * and display name in its extras, so updateShortcuts can rebuild it later without the contact
 * list. Every addition requires a profile in the mailbox context and stops at the launcher's
 * per-activity limit.
 */
package ru.pelraro.util

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Icon
import android.os.Build
import android.os.PersistableBundle
import com.my.mail.R
import ru.pelraro.data.contact.Contact
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.writemail.SharingActivity
import ru.pelraro.ui.writemail.WriteActivity
import ru.pelraro.utils.Locator
import ru.pelraro.utils.runIfBothNotNull
import java.util.LinkedList

class ShortcutUpdater(private val context: Context) {

    /**
     * Binds each kind of shortcut to its id (a contact id adds the email as a suffix) and to the
     * rank passed to setRank; all contact shortcuts share rank 4.
     */
    private enum class ShortcutType(val id : String, val rank : Int) {
        WRITE_MESSAGE("write_message_id", 1),
        WRITE_TO_MYSELF("write_to_myself_id_", 2),
        SEND_PHOTO("send_photo_id", 3),

        WRITE_TO_CONTACT("write_to_contact_id_", 4);
    }

    /**
     * Base class for one shortcut kind; subclasses build the ShortcutInfo, while id and rank come
     * from the bound ShortcutType.
     */
    private abstract class Shortcut(private val shortcutType: ShortcutType) {
        @TargetApi(Build.VERSION_CODES.N_MR1)
        abstract fun createShortcutInfo(context: Context): ShortcutInfo

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        protected fun applyAvatarIcon(context: Context, builder: ShortcutInfo.Builder, email: String?, name: String?) {
            val avatar: BitmapDrawable?
            val bitmap: Bitmap

            avatar = email?.let {
                val avatarLoader = Locator.from(context).locate(ImageLoaderRepository::class.java)
                avatarLoader.getSafeAvatarLoader(it).loadAvatarDrawable(name, context, null)
            }

            if (avatar == null) {
                bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.avatar)
            } else {
                bitmap = avatar.bitmap
            }

            // ARGB_8888 keeps an alpha channel, which the transparent corners outside the circle
            // need.
            val output = Bitmap.createBitmap(bitmap.width,
                    bitmap.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(output)

            val paint = Paint()
            val rect = Rect(0, 0, bitmap.width, bitmap.height)
            paint.isAntiAlias = true
            // Fills the canvas with fully transparent pixels so only the circle drawn next is
            // opaque.
            canvas.drawARGB(0, 0, 0, 0)
            canvas.drawCircle(bitmap.width / 2f, bitmap.height / 2f,
                    bitmap.width / 2f, paint)
            // With SRC_IN, the bitmap drawn next is kept only where the circle already put opaque
            // pixels, giving the round crop.
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
            canvas.drawBitmap(bitmap, rect, rect, paint)

            builder.setIcon(Icon.createWithBitmap(output))
        }

        @TargetApi(Build.VERSION_CODES.N_MR1)
        open fun getShortcutId(): String {
            return shortcutType.id
        }

        /**
         * Returns the rank of the bound type; all instances of one type share it.
         */
        fun getRank2(): Int {
            return shortcutType.rank
        }
    }

    private class WriteToMyselfShortcut : Shortcut(ShortcutType.WRITE_TO_MYSELF) {
        @TargetApi(Build.VERSION_CODES.N_MR1)
        override fun createShortcutInfo(context: Context): ShortcutInfo {
            val writeIntent = WriteActivity.createIntent(context, R.string.action_filled_from_shortcut)
                    .addCategory(Intent.CATEGORY_DEFAULT)
            val title: CharSequence = context.getString(R.string.mail_to_myself_from_shortcut)

            val builder = ShortcutInfo.Builder(context, getShortcutId())
                    .setShortLabel(title).setLongLabel(title).setIntent(writeIntent)
                    .setRank(getRank2()).setIcon(Icon.createWithResource(context, R.drawable.ic_shortcut_to_myself))

            return builder.build()
        }
    }

    private class WriteMessageShortcut : Shortcut(ShortcutType.WRITE_MESSAGE) {
        @TargetApi(Build.VERSION_CODES.N_MR1)
        override fun createShortcutInfo(context: Context): ShortcutInfo {
            val composeIntent = WriteActivity.createIntent(context, R.string.action_new_mail).addCategory(Intent.CATEGORY_DEFAULT)

            val info = ShortcutInfo.Builder(context, getShortcutId())
                    .setShortLabel(context.getString(R.string.compose))
                    .setLongLabel(context.getString(R.string.compose))
                    .setIcon(Icon.createWithResource(context, R.drawable.ic_shortcut_compose))
                    .setIntent(composeIntent)
                    .setRank(getRank2()).build()
            return info
        }
    }

    private class SendPhotoShortcut : Shortcut(ShortcutType.SEND_PHOTO) {
        @TargetApi(Build.VERSION_CODES.N_MR1)
        override fun createShortcutInfo(context: Context): ShortcutInfo {
            val composeIntent = WriteActivity.createIntent(context, R.string.action_new_mail_photo).addCategory(Intent.CATEGORY_DEFAULT)

            val info = ShortcutInfo.Builder(context, getShortcutId())
                    .setShortLabel(context.getString(R.string.mapp_photo_and_send))
                    .setLongLabel(context.getString(R.string.mapp_photo_and_send))
                    .setIcon(Icon.createWithResource(context, R.drawable.ic_shortcut_photo))
                    .setIntent(composeIntent)
                    .setRank(getRank2()).build()
            return info
        }
    }

    /**
     * A shortcut that opens a send screen addressed to one contact; its three fields are also
     * written into the shortcut's extras.
     */
    private class ContactShortcut(private val email: String,
                                  private val name: String?,
                                  private val displayName: String) : Shortcut(ShortcutType.WRITE_TO_CONTACT) {

        companion object {
            private const val CONTACT_SHORTCUT_EXTRA_EMAIL = "contact_shortcut_extra_email"
            private const val CONTACT_SHORTCUT_EXTRA_NAME = "contact_shortcut_extra_name"
            private const val CONTACT_SHORTCUT_EXTRA_DISPLAY_NAME = "contact_shortcut_extra_display_name"

            fun fromContact(contact: Contact): ContactShortcut {
                val email = contact.getEmail()
                val name = contact.getName()
                val displayName = contact.getDisplayName()
                return ContactShortcut(email, name, displayName)
            }

            /**
             * Rebuilds a contact shortcut from extras written by saveToBundle. Email and display
             * name are passed to runIfBothNotNull; the lambda's second parameter, called name,
             * holds the display name, while the optional name is read separately. A null bundle
             * gives null.
             */
            fun fromBundle(bundle: PersistableBundle?): ContactShortcut? {
                if (bundle != null) {
                    return runIfBothNotNull(
                            bundle.getString(CONTACT_SHORTCUT_EXTRA_EMAIL),
                            bundle.getString(CONTACT_SHORTCUT_EXTRA_DISPLAY_NAME),
                            { email, name ->
                                ContactShortcut(email, bundle.getString(CONTACT_SHORTCUT_EXTRA_NAME), name)
                            }
                    )
                }
                return null
            }

            @TargetApi(Build.VERSION_CODES.N_MR1)
            fun saveToBundle(shortcut: ContactShortcut, bundle: PersistableBundle) {
                bundle.putString(CONTACT_SHORTCUT_EXTRA_EMAIL, shortcut.email)
                bundle.putString(CONTACT_SHORTCUT_EXTRA_NAME, shortcut.name)
                bundle.putString(CONTACT_SHORTCUT_EXTRA_DISPLAY_NAME, shortcut.displayName)
            }
        }

        @TargetApi(Build.VERSION_CODES.N_MR1)
        override fun createShortcutInfo(context: Context): ShortcutInfo {
            // ACTION_SEND with type text/plain, aimed explicitly at SharingActivity, carries the
            // contact's address as a one-element array in EXTRA_EMAIL, the array-valued recipient
            // extra.
            val sendIntent = WriteActivity.createIntent(context, Intent.ACTION_SEND)
                    .setClass(context, SharingActivity::class.java)
                    .addCategory(Intent.CATEGORY_DEFAULT)
                    .setType("text/plain")
                    .putExtra(Intent.EXTRA_EMAIL, arrayOf(email))

            val builder = ShortcutInfo.Builder(context, getShortcutId())
                    .setShortLabel(displayName)
                    .setLongLabel(displayName)
                    .setIntent(sendIntent)
                    .setRank(getRank2());

            // Persisting the fields in the shortcut itself lets restoreContactShortcuts recreate
            // it from the launcher's copy.
            val bundle = PersistableBundle()
            saveToBundle(this, bundle)
            builder.setExtras(bundle)
            applyAvatarIcon(context, builder, email, name)

            return builder.build()
        }

        override fun getShortcutId(): String {
            return super.getShortcutId() + email
        }
    }

    /**
     * The order here is the order of addition, so when the limit is small the later entries are
     * the ones left out.
     */
    private val shortcutTypes = arrayOf<Shortcut>(WriteMessageShortcut(), WriteToMyselfShortcut(), SendPhotoShortcut())

    @Synchronized
    fun updateShortcuts() {
        applyDynamicShortcuts { dynamicShortcuts, shortcutsToAssign, maxCountPerActivity -> restoreContactShortcuts(dynamicShortcuts, shortcutsToAssign, maxCountPerActivity) }
    }

    @Synchronized
    fun updateContactShortcuts(contacts: List<Contact>) {
        applyDynamicShortcuts { _ , shortcutsToAssign, maxCountPerActivity -> addContactShortcuts(contacts, shortcutsToAssign, maxCountPerActivity) }
    }

    /**
     * Looked up again on every call; callers check it for every item, so when there is no profile
     * nothing is added.
     */
    private fun hasMailboxContext(): Boolean {
        val commonDataManager = Locator.from(context).locate(CommonDataManager::class.java)
        return commonDataManager.getMailboxContext().getProfile() != null
    }

    /**
     * Replaces all current dynamic shortcuts with the standard ones plus those added by [update].
     */
    @TargetApi(Build.VERSION_CODES.N_MR1)
    private fun applyDynamicShortcuts(update: (List<android.content.pm.ShortcutInfo>, MutableList<android.content.pm.ShortcutInfo>, Int) -> Unit) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            val shortcutManager = context.getSystemService(ShortcutManager::class.java)
            shortcutManager?.let {
                // Snapshot taken before any change, so the callback sees the shortcuts published
                // before this update.
                val inspectShortcuts = it.dynamicShortcuts
                val shortcutsToAssign = LinkedList<android.content.pm.ShortcutInfo>()

                val maxCountPerActivity = it.maxShortcutCountPerActivity

                addShortcuts(shortcutsToAssign, maxCountPerActivity)

                // Example: a limit of 5 with three fixed shortcuts leaves two places; for contacts
                // [current login, A, B, C], the login is skipped, A and B are added and C is
                // dropped.
                update(inspectShortcuts, shortcutsToAssign, maxCountPerActivity)

                // Removes every old id, fixed and contact, then publishes the new list; a shortcut
                // not rebuilt in this pass disappears.
                it.removeDynamicShortcuts(inspectShortcuts.map(android.content.pm.ShortcutInfo::getId))
                it.addDynamicShortcuts(shortcutsToAssign)
            }
        }
    }

    private fun addShortcuts(shortcutsToAssign: MutableList<android.content.pm.ShortcutInfo>, maxCountPerActivity: Int) {
        shortcutTypes.forEach({ shortcutType ->
            if (hasMailboxContext() && shortcutsToAssign.size < maxCountPerActivity) {
                shortcutsToAssign.add(shortcutType.createShortcutInfo(context))
            }
        })
    }

    /**
     * Builds a shortcut per contact in list order until the limit, skipping the contact whose
     * email equals the current login.
     */
    private fun addContactShortcuts(contacts: List<Contact>,
                                    shortcutsToAssign: MutableList<android.content.pm.ShortcutInfo>,
                                    maxCountPerActivity: Int) {
        val commonDataManager = Locator.from(context).locate(CommonDataManager::class.java)
        val currentLogin = commonDataManager.getCurrentLogin()

        for (contact in contacts) {
            if (hasMailboxContext() && shortcutsToAssign.size < maxCountPerActivity
                    && contact.getEmail() != currentLogin) {
                shortcutsToAssign.add(ContactShortcut.fromContact(contact).createShortcutInfo(context))
            }
        }
    }

    /**
     * Recreates contact shortcuts from the extras of the old ones in their previous order; one
     * whose extras lack the email or display name is dropped without error.
     */
    private fun restoreContactShortcuts(oldShortcuts: List<android.content.pm.ShortcutInfo>,
                                        newShortcuts: MutableList<android.content.pm.ShortcutInfo>,
                                        maxCountPerActivity: Int) {
        for (inspectShortcut in filterContactShortcuts(oldShortcuts)) {
            if (hasMailboxContext() && newShortcuts.size < maxCountPerActivity) {
                ContactShortcut.fromBundle(inspectShortcut.extras)?.let {
                    newShortcuts.add(it.createShortcutInfo(context))
                }
            }
        }
    }

    /**
     * Removes only that shortcut and leaves the others; nothing happens if it is not published.
     */
    fun removeWriteToMyselfShortcut() {
        removeShortcutById(ShortcutType.WRITE_TO_MYSELF.id)
    }

    @TargetApi(Build.VERSION_CODES.N_MR1)
    private fun findShortcut(shortcutInfoList: List<ShortcutInfo>, shortcutId: String): ShortcutInfo? {
        for (shortcutInfo in shortcutInfoList) {
            if (shortcutInfo.id == shortcutId) {
                return shortcutInfo
            }
        }
        return null
    }

    /**
     * Same API and service checks as applyDynamicShortcuts; removes the matching shortcut by its
     * id only when it is found.
     */
    private fun removeShortcutById(shortcutId: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            val shortcutManager = context.getSystemService(ShortcutManager::class.java)
            shortcutManager?.let {
                val dynamicShortcuts = it.dynamicShortcuts
                val existW2myshortcut = findShortcut(dynamicShortcuts, shortcutId)

                existW2myshortcut?.let {
                    val removedIds = ArrayList<String>()
                    removedIds.add(it.id)
                    shortcutManager.removeDynamicShortcuts(removedIds)
                }
            }
        }
    }

    /**
     * Removes every dynamic shortcut whose id contains the contact prefix and leaves the fixed
     * ones.
     */
    fun removeContactShortcuts() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            val shortcutManager = context.getSystemService(ShortcutManager::class.java)
            shortcutManager?.let {
                val dynamicShortcuts = it.dynamicShortcuts

                val contactShortcutToRemove = filterContactShortcuts(dynamicShortcuts)
                val removedIds = contactShortcutToRemove.map(ShortcutInfo::getId)
                it.removeDynamicShortcuts(removedIds)
            }
        }
    }

    /**
     * Matches ids that contain the contact prefix anywhere, not only at the start; returns a new
     * list and leaves the input unchanged.
     */
    private fun filterContactShortcuts(oldShortcuts:  List<ShortcutInfo>): List<ShortcutInfo> {
        val taggedForRemovalDynamicShortcuts = LinkedList<ShortcutInfo>()
        for (shortcutInfo in oldShortcuts) {
            if (shortcutInfo.id.contains(ShortcutType.WRITE_TO_CONTACT.id)) {
                taggedForRemovalDynamicShortcuts.add(shortcutInfo)
            }
        }
        return taggedForRemovalDynamicShortcuts
    }
}
