/*
 * Installs packages in Robolectric's shadow package manager, runs CheckAppStatusCommand on the
 * immediate selector and compares the map it returns, keyed by package name, with one
 * AppAccessibility per app. In each input entry, a true flag lets an installed app count as
 * installed even without a launcher entry. Installing the market package later turns the
 * unreachable entries from NO_PLAY_MARKET to GO_TO_MARKET.
 */
package ru.pelraro.logic.sync

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.pelraro.logic.plates.taxi.AppAccessibility
import ru.pelraro.mailbox.cmd.ExecutorSelectors

/**
 * How the taxi plate's apps can be reached: installed and launchable (or installed, where the
 * plate opens it by its scheme), else from the market if there is one, else not at all.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CheckAppStatusCommandTest {

    private val context = RuntimeEnvironment.getApplication()
    private val packageManager = shadowOf(context.packageManager)

    /**
     * Adds the package; when launchable, it also gets a main activity with a MAIN/LAUNCHER filter
     * so that a launch intent resolves to it.
     */
    private fun install(packageName: String, launchable: Boolean) {
        packageManager.installPackage(PackageInfo().apply { this.packageName = packageName })
        if (launchable) {
            val activity = ComponentName(packageName, "$packageName.Main")
            packageManager.addActivityIfNotPresent(activity)
            packageManager.addIntentFilterForActivity(activity, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
    }

    /**
     * The cast is unchecked because the command's result type is not known at this point.
     */
    @Suppress("UNCHECKED_CAST")
    private fun check(apps: LinkedHashMap<String, Boolean>): Map<String, AppAccessibility> =
        CheckAppStatusCommand(context, apps).execute(ExecutorSelectors.immediateSelector()).getOrThrow()
            as Map<String, AppAccessibility>

    @Test
    fun appsAreInstalledOrFromTheMarketOrOutOfReach() {
        install("ru.taxi.launchable", true)
        install("ru.taxi.scheme", false)
        install("ru.taxi.hidden", false)
        // launchable needs no flag; scheme is installed, not launchable and flagged; hidden is
        // installed, not launchable and not flagged; absent is never installed.
        val apps = linkedMapOf("ru.taxi.launchable" to false, "ru.taxi.scheme" to true,
            "ru.taxi.hidden" to false, "ru.taxi.absent" to false)

        // hidden, with no launcher entry and no flag, is treated like absent: with no market
        // installed, both are out of reach.
        assertEquals(linkedMapOf("ru.taxi.launchable" to AppAccessibility.APP_INSTALLED,
            "ru.taxi.scheme" to AppAccessibility.APP_INSTALLED,
            "ru.taxi.hidden" to AppAccessibility.NO_PLAY_MARKET,
            "ru.taxi.absent" to AppAccessibility.NO_PLAY_MARKET), check(apps))

        // Installing the market package, even with no launcher entry, is enough for both
        // unreachable apps to point to the market.
        install("com.android.vending", false)
        // Each check runs the command again, so it sees the new install.
        assertEquals(AppAccessibility.GO_TO_MARKET, check(apps)["ru.taxi.hidden"])
        assertEquals(AppAccessibility.GO_TO_MARKET, check(apps)["ru.taxi.absent"])
    }
}
