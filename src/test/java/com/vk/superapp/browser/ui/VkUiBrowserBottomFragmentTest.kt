/*
 * Installs a reflective router whose createVkUiFragment records its arguments and returns one
 * fixed fragment, then shows a VkUiBrowserBottomFragment in a Robolectric activity. It checks that
 * the router was asked once and that its fragment became the sheet's only child. It then publishes
 * a VkUiClosedEvent on the bus and checks that the sheet is gone.
 */
package com.vk.superapp.browser.ui

import android.app.Application
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.api.dto.app.WebImage
import com.vk.superapp.bridges.SuperappUiRouterBridge
import com.vk.superapp.bridges.setSuperappUiRouter
import com.vk.superapp.browser.utils.VkUiClosedEvent
import com.vk.superapp.browser.utils.vkUiRxBus
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * A mini-app opened in a bottom sheet: the host's router makes the app's screen for the sheet,
 * and closing a mini-app dismisses the sheet.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VkUiBrowserBottomFragmentTest {

    private val opened = mutableListOf<List<Any?>>()
    private val appScreen = Fragment()

    /**
     * Every router method other than createVkUiFragment returns null.
     */
    private val router = Proxy.newProxyInstance(
        SuperappUiRouterBridge::class.java.classLoader,
        arrayOf(SuperappUiRouterBridge::class.java)
    ) { _, method, args ->
        if (method.name == "createVkUiFragment") {
            // The first argument is dropped; the rest are compared with the expected list.
            opened += args.drop(1)
            appScreen
        } else null
    } as SuperappUiRouterBridge

    private val app = WebApiApplication(7, "Weather", WebImage(emptyList()), WebApiApplication.TYPE_MINI_APP,
        "https://apps.example/7", 0, false)

    @Test
    fun sheetShowsTheAppScreenUntilAMiniAppCloses() {
        // The router is installed before the sheet is shown, which is when the test expects it to
        // be called.
        setSuperappUiRouter(router)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        val sheet = VkUiBrowserBottomFragment.Builder(app, viewUrl = "https://apps.example/7", linkParams = "?from=mail")
            .build()
        sheet.show(activity.supportFragmentManager, "sheet")
        activity.supportFragmentManager.executePendingTransactions()

        // One call: the address is viewUrl with linkParams appended, followed by "menu", null and
        // true.
        assertEquals(listOf(listOf("https://apps.example/7?from=mail", "menu", null, true)), opened)
        assertSame(appScreen, sheet.childFragmentManager.fragments.single())

        vkUiRxBus.publishEvent(VkUiClosedEvent())
        activity.supportFragmentManager.executePendingTransactions()
        // Runs the main-looper work queued by the close event before the sheet is looked up.
        ShadowLooper.idleMainLooper()

        assertNull(activity.supportFragmentManager.findFragmentByTag("sheet"))
    }
}
