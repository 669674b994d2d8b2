package ru.pelraro.ui.portal

import android.content.Intent
import android.widget.ListView
import com.my.mail.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.host.SignedInJobTest
import ru.pelraro.host.enterPortal
import ru.pelraro.host.idle
import ru.pelraro.host.texts
import ru.pelraro.host.waitFor
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.mytarget.MyTargetAdsManager
import ru.pelraro.logic.mytarget.MyTargetAdsManagerImpl
import ru.pelraro.portal.app.adapter.web.ui.BaseWebAuthFragment
import ru.pelraro.portal.kit.SingleMailAppActivity
import ru.pelraro.portal.kit.activity.SingleAppActivity
import ru.pelraro.ui.AllAppsPromoActivity
import ru.pelraro.ui.addressbook.PortalAddressBookFragment
import ru.pelraro.ui.fragments.mailbox.AccountsDrawer
import ru.pelraro.utils.Locator

/**
 * A portal app on a screen of its own: the portal's accounts drawer lists the address book (an
 * app of the portal), whose row opens it on SingleMailAppActivity; the portal kit's own
 * SingleAppActivity, which nothing in the program opens, shows a web app of the portal (the
 * calendar) from its manifest entry, as the kit's callers would send it; the all apps promo
 * screen, which nothing shows either, opens from its manifest entry on a slot and keeps its title
 * when the slot's ads load none (the myTarget stand-in's answer).
 */
@RunWith(RobolectricTestRunner::class)
class PortalScreensJobTest : SignedInJobTest("alice@pelraro.ru", "Sunny-Lake-51") {

    @Test
    fun thePortalDrawersAddressBookRowOpensItOnItsOwnScreen() {
        val portal = Robolectric.buildActivity(MailPortalActivity::class.java, enterPortal(app)).setup().get()
        assertTrue(waitFor { texts(portal.findViewById(R.id.app_content_container)).contains("Your water bill") })
        portal.showAccountsDrawer()
        idle(500)
        val drawer = portal.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
            .filterIsInstance<AccountsDrawer>().single()
        val list = drawer.requireView().findViewById<ListView>(R.id.account_settings_list)!!
        val row = (0 until list.adapter.count).first { list.adapter.getItem(it)?.toString() == app.getString(R.string.option_address_book) }
        list.performItemClick(list.adapter.getView(row, null, list), row, 0)

        var opened: Intent? = null
        assertTrue(waitFor { opened = shadowOf(portal).nextStartedActivity; opened != null })
        assertEquals(SingleMailAppActivity::class.java.name, opened!!.component!!.className)
        val single = Robolectric.buildActivity(SingleMailAppActivity::class.java, opened).setup().get()
        assertTrue(waitFor { single.supportFragmentManager.fragments.any { it is PortalAddressBookFragment && it.isResumed } })
        assertTrue(texts(single).contains(app.getString(R.string.contacts)))
    }

    @Test
    fun theKitsSingleAppScreenShowsAWebAppOnItsPage() {
        val intent = Intent(app, SingleAppActivity::class.java).putExtra("extra_service_name", "Calendar")
        val single = Robolectric.buildActivity(SingleAppActivity::class.java, intent).setup().get()
        val calendarUrl = ConfigurationRepository.from(app).configuration.calendarTodoConfig.calendarUrl
        assertTrue(waitFor {
            val page = single.supportFragmentManager.fragments.filterIsInstance<BaseWebAuthFragment>().singleOrNull()?.webView
            page != null && shadowOf(page).lastLoadedUrl?.startsWith(calendarUrl) == true
        })
    }

    @Test
    fun theAllAppsPromoScreenStaysOpenWhenItsSlotLoadsNoAds() {
        // The screen loads its slot through the app's ads manager; its callback is noted once it has
        // handed the screen the slot's answer.
        val ads = MyTargetAdsManagerImpl.from(app)
        var answered = false
        Locator.from(app).register(MyTargetAdsManager::class.java, object : MyTargetAdsManager by ads {
            override fun loadSectionAds(section: Int, listener: DataManager.Callback<MyTargetAdsManager.LoadAdsListener>) =
                ads.loadSectionAds(section) { call -> listener.handle(call); answered = true }
        })
        val intent = Intent(app, AllAppsPromoActivity::class.java).putExtra("extra_slot", 1).putExtra("extra_title", "All apps")
        val promo = Robolectric.buildActivity(AllAppsPromoActivity::class.java, intent).setup().get()
        assertTrue(waitFor { answered })
        assertEquals("All apps", promo.title.toString())
        assertEquals(false, promo.isFinishing)
    }
}
