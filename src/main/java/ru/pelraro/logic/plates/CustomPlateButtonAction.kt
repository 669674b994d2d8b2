/*
 * Maps each kind of custom plate button to the work done when it is tapped: every constant
 * overrides execute, which receives the plate and the hosting FragmentActivity. Several constants
 * simply call one manager, widget or settings helper built from the activity or its application
 * context. MARK_ALL_AS_READ, ENABLE_DARK_THEME and ENABLE_UPLOAD_CONTACTS carry private helpers of
 * their own, and POSTPONE does nothing here. The enum holds no mutable state.
 */
package ru.pelraro.logic.plates

import android.content.Context
import android.content.Intent
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.FragmentActivity
import com.my.mail.R
import ru.pelraro.addressbook.backup.SystemContactsBackuperFactory
import ru.pelraro.logic.content.Permission
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.karma.KarmaManager
import ru.pelraro.mailapp.SplashScreenActivity
import ru.pelraro.march.interactor.InteractorObtainers
import ru.pelraro.permissions.PermissionInteractorFactory
import ru.pelraro.permissions.PermissionManager
import ru.pelraro.search.portalwidget.PortalWidget
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.dialogs.MarkAllAsReadDialog
import ru.pelraro.ui.fragments.adapter.PlateStatePreference
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity
import ru.pelraro.ui.fragments.settings.navigation.SettingsNavigator
import ru.pelraro.ui.presentation.Plate
import ru.pelraro.util.DarkThemeUtils
import ru.pelraro.utils.Locator

enum class CustomPlateButtonAction {

    MARK_ALL_AS_READ {
        // Fragment tag under which the confirmation dialog is added to the activity's fragment
        // manager.
        private val TAG_MARK_ALL_AS_READ = "mark_all_as_read_confirm"
        override fun execute(plate: Plate, activity: FragmentActivity) {
            val fragmentManager = activity.supportFragmentManager
            val dataManager = CommonDataManager.from(activity)
            val folderId = dataManager.folderId
            // Unread count of the current folder, passed on to the dialog; it is 0 when that
            // folder is not in the cache.
            val foldersCount = getUnreadCount(dataManager, folderId)
            // The plate's stored state is updated as soon as the button is tapped, before the user
            // confirms or cancels the dialog.
            PlateStatePreference(activity.applicationContext, plate.key).update()
            val dialog = MarkAllAsReadDialog.newInstance(folderId, plate, foldersCount)
            dialog.setRequestCode(RequestCode.MARK_ALL_AS_READ)
            // commitAllowingStateLoss does not throw if the activity has already saved its state,
            // but the added dialog may then be lost when the state is restored.
            fragmentManager.beginTransaction()
                    .add(dialog, TAG_MARK_ALL_AS_READ)
                    .commitAllowingStateLoss()
        }

        private fun getUnreadCount(
                manager: CommonDataManager,
                folderId: Long
        ): Int {
            return manager.cache.folders.getItem(folderId)?.unreadMessagesCount ?: 0
        }


    },
    POSTPONE {
        // Tapping this button runs nothing here.
        override fun execute(plate: Plate, activity: FragmentActivity) {
        }
    },
    ENABLE_META_THREADS {
        override fun execute(plate: Plate, activity: FragmentActivity) {
            ThreadPreferenceActivity.enableMetaThreads(activity.applicationContext)
        }
    },
    UNSUBSCRIBE_WORST {
        override fun execute(plate: Plate, activity: FragmentActivity) {
            KarmaManager.from(activity.applicationContext).unsubscribeKarma()
        }
    },
    KEEP_NEWS_LETTER_SENDER {
        override fun execute(plate: Plate, activity: FragmentActivity) {
            KarmaManager.from(activity.applicationContext).whitelistCurrentSender()
        }
    },
    ENABLE_DARK_THEME {
        override fun execute(plate: Plate, activity: FragmentActivity) {
            val delegate = DarkThemeUtils(activity)
            // The splash is started and this activity finished before enableDarkTheme runs, and
            // the delegate was built from the activity before it was finished.
            restartWithSplash(activity)
            delegate.enableDarkTheme()
        }

        /**
         * Перезапускаем приложение через сплэш.
         */
        private fun restartWithSplash(
                activity: FragmentActivity
        ) {
            val context: Context = activity
            val intent: Intent = Intent(context, SplashScreenActivity::class.java)
                    .apply {
                        // NEW_TASK together with CLEAR_TASK drops the existing task, so the splash
                        // screen becomes the root of a fresh task with an empty back stack.
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    }
            // The fade in and fade out animations replace the default activity transition during
            // the restart.
            activity.startActivity(intent, ActivityOptionsCompat.makeCustomAnimation(
                    context,
                    R.anim.fade_in,
                    R.anim.fade_out
            ).toBundle())
            activity.finish()
        }
    },
    ENABLE_TO_MYSELF_METATHREAD {
        override fun execute(plate: Plate, activity: FragmentActivity) {
            ThreadPreferenceActivity.enableToMyself(activity)
        }
    },
    PIN_APP_WIDGET {
        override fun execute(plate: Plate, activity: FragmentActivity) {
            PortalWidget.instance.launchWidgetIntent(activity)
        }
    },

    ENABLE_UPLOAD_CONTACTS {
        override fun execute(plate: Plate, activity: FragmentActivity) {
            // With READ_CONTACTS already granted, the upload starts at once. Otherwise it starts
            // only from the onGranted callback, and nothing runs if the request is refused.
            if (Permission.READ_CONTACTS.isGranted(activity)) {
                uploadContacts(activity)
            } else {
                val obtainer = InteractorObtainers.from(activity)
                (PermissionInteractorFactory(activity.application, obtainer).create() as PermissionManager)
                        .request(arrayOf("android.permission.READ_CONTACTS")) {
                            onGranted { uploadContacts(activity) }
                        }
            }
        }

        // Looks up the contacts backuper factory through Locator, builds a new backuper and starts
        // it on every call.
        private fun uploadContacts(context: Context) {
            Locator
                    .locate(context, SystemContactsBackuperFactory::class.java)
                    .createBackuper()
                    .start()
        }
    },
    CHOOSE_THEME {
        override fun execute(plate: Plate, activity: FragmentActivity) {
            SettingsNavigator.openThemePicker(activity).navigate()
        }
    };

    /**
     * Runs this button's action for the plate the button belongs to, inside the activity that
     * hosts it.
     */
    abstract fun execute(plate: Plate, activity: FragmentActivity)
}
