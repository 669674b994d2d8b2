/*
 * Enables the portal widget provider component during migration and leaves the database untouched.
 * migrate reads the component's enabled state through PackageManagerUtil. When that state is
 * default or disabled, it sets the state to enabled with DONT_KILL_APP, so the change does not
 * kill the running app process.
 */
package ru.pelraro.data.migration

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DEFAULT
import android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED
import android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_ENABLED
import android.database.sqlite.SQLiteDatabase
import ru.pelraro.search.portalwidget.widget.PortalWidgetProvider
import ru.pelraro.utils.safeutils.PackageManagerUtil

class From205To206(context: Context) : MigrationWithContext(context), Migration {
    override fun migrate(database: SQLiteDatabase) {
        if (context.needsWidgetEnabling()) {
            context.enableWidget()
        }
    }

    private fun Context.needsWidgetEnabling(): Boolean {
        // Worked cases: DEFAULT and DISABLED return true and lead to a write. ENABLED, or any
        // other value, returns false, so migrate makes no change.
        return when(getWidgetEnabledState()) {
            COMPONENT_ENABLED_STATE_DEFAULT,
            COMPONENT_ENABLED_STATE_DISABLED -> true
            else -> false
        }
    }

    private fun Context.getWidgetEnabledState(): Int {
        // 0 equals COMPONENT_ENABLED_STATE_DEFAULT, so if execute yields this default,
        // needsWidgetEnabling returns true and the widget gets enabled.
        return PackageManagerUtil.from(this)
            .getComponentEnabledSetting(ComponentName(this, PortalWidgetProvider::class.java))
            .withDefault(0)
            .execute()
    }

    private fun Context.enableWidget() {
        PackageManagerUtil.from(this)
            .setComponentEnabledSetting(ComponentName(this, PortalWidgetProvider::class.java),
                COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP)
            .withDefault(null)
            .execute()
    }
}
