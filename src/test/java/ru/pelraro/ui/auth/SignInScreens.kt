package ru.pelraro.ui.auth

import android.accounts.AccountManager
import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.pelraro.auth.webview.BaseSecondStepAuthFragment
import ru.pelraro.host.waitFor
import ru.pelraro.ui.welcome.WelcomeActivity
import ru.pelraro.logic.content.impl.CommonDataManager

/** The sign-in screens' fields, buttons and step pages as a user uses them (the sign-in job tests). */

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

/**
 * The sign-in step's page of [step] that the screen shows, as its user plays it (the host's part:
 * the page at the address its web view was given, with a code typed in): a wrong code is refused on
 * the page and adds no account; [code] ends it, its redirect goes to the web view's client, and
 * [login] signs in.
 */
internal fun passStepPage(signIn: FragmentActivity, step: Class<out BaseSecondStepAuthFragment>, code: String, login: String) {
    var webView: WebView? = null
    assertTrue(waitFor {
        webView = signIn.supportFragmentManager.fragments.filterIsInstance(step).firstOrNull()?.webView
        webView?.let { shadowOf(it).lastLoadedUrl } != null
    })
    val page = webView!!
    val client = OkHttpClient.Builder().followRedirects(false).build()
    fun submit(typed: String) = client.newCall(Request.Builder().url(shadowOf(page).lastLoadedUrl + "&code=" + typed).build()).execute()
    submit("0000").use { wrong ->
        assertNull(wrong.header("Location"))
        assertTrue(wrong.body()!!.string().contains("Wrong code"))
    }
    val accounts = AccountManager.get(signIn)
    assertEquals(0, accounts.getAccountsByType("com.my.mail").size)
    val redirect = submit(code).use { it.header("Location")!! }
    shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, redirect)
    passTutorial(signIn)
    assertTrue(waitFor { signIn.isFinishing })
    assertEquals(listOf(login), accounts.getAccountsByType("com.my.mail").map { it.name })
    assertEquals(login, CommonDataManager.from(signIn).getCurrentLogin())
}
