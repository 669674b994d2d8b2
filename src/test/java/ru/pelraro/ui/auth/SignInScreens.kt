package ru.pelraro.ui.auth

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.pelraro.host.waitFor
import ru.pelraro.ui.welcome.WelcomeActivity

/** The sign-in screens' fields and buttons as a user uses them (SignInJobTest, OtherServicesSignInJobTest). */

internal fun enter(activity: Activity, id: Int, text: String) =
    activity.window.decorView.findViewById<EditText>(id)!!.setText(text)

internal fun click(activity: Activity, id: Int) {
    activity.window.decorView.findViewById<View>(id)!!.performClick()
}

internal fun text(activity: Activity, id: Int) =
    activity.window.decorView.findViewById<TextView>(id)!!.text.toString()

/** The activity that [from] starts, created as the host does (a class, or the manifest's for an action). */
internal fun open(from: Activity): Activity {
    var next: Intent? = null
    assertTrue(waitFor { shadowOf(from).nextStartedActivity?.also { next = it } != null })
    val intent = next!!
    val app = RuntimeEnvironment.getApplication()
    val name = intent.component?.className ?: app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name
    @Suppress("UNCHECKED_CAST")
    return Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup().get()
}

/** The tutorial (WelcomeActivity) that a sign-in on [signIn] starts. */
internal fun tutorial(signIn: Activity): WelcomeActivity {
    assertTrue(waitFor { shadowOf(signIn).peekNextStartedActivity()?.component?.className == WelcomeActivity::class.java.name })
    return open(signIn) as WelcomeActivity
}

/** The tutorial that follows a sign-in on [signIn], left by back as a user may: its result goes back. */
internal fun passTutorial(signIn: Activity) {
    val tutorial = tutorial(signIn)
    tutorial.onBackPressed()
    shadowOf(signIn).receiveResult(tutorial.intent, shadowOf(tutorial).resultCode, shadowOf(tutorial).resultIntent)
}
