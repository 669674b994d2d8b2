package ru.pelraro.host

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import ru.pelraro.mailapp.SplashScreenActivity
import ru.pelraro.portal.PortalManager
import ru.pelraro.portal.kit.activity.AppsChooserActivity
import ru.pelraro.ui.portal.MailPortalActivity
import ru.pelraro.utils.Locator

/**
 * The portal entered as the settings' toggle does: the portal mode on, the program starts again at
 * its splash screen, which hands on to MailPortalActivity. Answers the intent the splash starts.
 */
fun enterPortal(app: Application): Intent {
    Locator.from(app).locate(PortalManager::class.java).activatePortalMode()
    val splash = Robolectric.buildActivity(SplashScreenActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    var portalIntent: Intent? = null
    assertTrue(waitFor { portalIntent = shadowOf(splash).nextStartedActivity; portalIntent != null })
    assertEquals(MailPortalActivity::class.java.name, portalIntent!!.component!!.className)
    return portalIntent!!
}

/** The apps named chosen in the apps chooser, which the portal bar's last item opens; the chooser is then left. */
fun chooseApps(portal: Activity, vararg names: String) {
    val bar = portal.findViewById<RecyclerView>(R.id.recycler)!!
    bar.getChildAt(bar.childCount - 1).performClick()
    val intent = shadowOf(portal).nextStartedActivity
    assertEquals(AppsChooserActivity::class.java.name, intent.component!!.className)
    val chooser = Robolectric.buildActivity(AppsChooserActivity::class.java, intent).setup()
    for (name in names) {
        rows(chooser.get().findViewById(R.id.apps)!!).single { texts(it).contains(name) }
            .findViewById<View>(R.id.app_toggler)!!.performClick()
    }
    chooser.pause().stop().destroy()
}
