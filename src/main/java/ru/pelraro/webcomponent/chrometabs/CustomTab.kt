/*
 * Opens a single URL either in a Custom Tab or through a plain ACTION_VIEW intent. The
 * withOpenMode and withFlags setters return the same instance so they can be chained before
 * launch, and open simply delegates to launch. If no mode was set, launch fills it from the
 * provider in CustomTabConfiguration. The Custom Tab path builds a toolbar whose share button and
 * copy/open menu items fire broadcasts to CustomTabBroadcastReceiver, pins the package chosen by
 * CustomTabHelper, and drops to the browser path when that package is null. Launch failures in
 * either path are passed to the registered error processors instead of being thrown.
 */
package ru.pelraro.webcomponent.chrometabs

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.net.Uri
import androidx.annotation.ColorRes
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import ru.pelraro.webcomponent.R
import ru.pelraro.webcomponent.chrometabs.CustomTabBroadcastReceiver.Companion.ACTION_COPY
import ru.pelraro.webcomponent.chrometabs.CustomTabBroadcastReceiver.Companion.ACTION_OPEN
import ru.pelraro.webcomponent.chrometabs.CustomTabBroadcastReceiver.Companion.ACTION_SHARE
import ru.pelraro.webcomponent.utils.PackageManagerUtils

class CustomTab (private val url: String) {
    /**
     * Stays unset until withOpenMode or the first launch; after launch fills it, later launches of
     * the same instance reuse that mode without asking the provider again.
     */
    private lateinit var openMode: OpenMode
    /**
     * Added to whichever intent is finally started; the default 0 adds nothing, and withFlags
     * replaces the value rather than OR-ing into it.
     */
    private var flags: Int = 0

    fun withOpenMode(openMode: OpenMode): CustomTab {
        this.openMode = openMode
        return this
    }

    fun withFlags(flags: Int): CustomTab {
        this.flags = flags
        return this
    }

    /**
     * Opens the address from the activity: launch.
     */
    fun open(activity: FragmentActivity) = launch(activity)

    fun launch(context: Context) {
        // The isInitialized check avoids UninitializedPropertyAccessException and reads the
        // provider at launch time, so a provider swapped in after construction still applies.
        if (!::openMode.isInitialized) {
            openMode = CustomTabConfiguration.openModeProvider.getOpenMode()
        }
        when (openMode) {
            OpenMode.CUSTOM_TAB -> launchCustomTab(context)
            OpenMode.BROWSER -> launchBrowser(context, Uri.parse(url))
        }
    }

    private fun launchCustomTab(context: Context) {
        val intentBuilder = CustomTabsIntent.Builder()

        configureBuilder(intentBuilder, context)

        val customTabsIntent = intentBuilder.build()
        val uri = Uri.parse(url)

        // A null result sends the URL down the plain browser path, so the tab is only launched
        // when a package has been chosen.
        val packageNameToUse = CustomTabHelper.getPackageNameToUse(
            context,
            CustomTabHelper.DefaultIntentFactory.getInstance(uri).makeIntent()
        )

        if (packageNameToUse == null) {
            launchBrowser(context, uri)
            return
        }

        // Pinning the package makes launchUrl go to the chosen package instead of showing a
        // chooser; the caller's flags go on the same intent.
        customTabsIntent.intent.run {
            `package` = packageNameToUse
            addFlags(this@CustomTab.flags)
        }

        try {
            customTabsIntent.launchUrl(context, uri)
        } catch (e: Exception) {
            notifyError(context = context, uri = uri, type = OpenMode.CUSTOM_TAB, throwable = e)
        }
    }

    private fun launchBrowser(context: Context, uri: Uri) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = uri
        intent.addFlags(flags)

        // Checking resolution first reports the "no browser" case to the error processors without
        // hitting an ActivityNotFoundException from startActivity.
        if (PackageManagerUtils.resolveActivity(context, intent) == null) {
            fallbackToBrowser(context, uri, IllegalStateException("No browser to open link"))
            return
        }

        try {
            context.startActivity(intent)
        } catch (e: Throwable) {
            fallbackToBrowser(context, uri, e)
        }
    }

    /**
     * Reports the failure with type BROWSER; it starts no further activity.
     */
    private fun fallbackToBrowser(context: Context, uri: Uri, cause: Throwable) {
        notifyError(context, uri, OpenMode.BROWSER, cause)
    }

    /**
     * The share action button and both menu items each carry a broadcast PendingIntent that
     * differs only in its action, and CustomTabBroadcastReceiver dispatches on that action.
     */
    private fun configureBuilder(builder: CustomTabsIntent.Builder, context: Context) {
        builder.setDefaultColorSchemeParams(
            buildColorScheme(context, R.color.a)
        )
        builder.setShowTitle(true)

        builder.setActionButton(
            createActionIcon(context),
            context.getString(R.string.d),
            createActionIntent(context, ACTION_SHARE)
        )
        builder.addMenuItem(
            context.getString(R.string.a),
            createActionIntent(context, ACTION_COPY)
        )
        builder.addMenuItem(
            context.getString(R.string.b),
            createActionIntent(context, ACTION_OPEN)
        )

        builder.setCloseButtonIcon(
            BitmapFactory.decodeResource(
                context.resources,
                R.drawable.a
            )
        )

        // Each call takes an enter and an exit animation, one pair for opening the tab and one for
        // closing it.
        builder.setStartAnimations(context, R.anim.c, R.anim.a)
        builder.setExitAnimations(context, R.anim.d, R.anim.b)
    }

    private fun buildColorScheme(context: Context, @ColorRes color: Int) =
            CustomTabColorSchemeParams.Builder()
                .setToolbarColor(ContextCompat.getColor(context, color))
                .build()

    /**
     * Renders the drawable into a square bitmap whose side is the R.dimen.a pixel size. A missing
     * drawable leaves the bitmap fully transparent.
     */
    private fun createActionIcon(context: Context): Bitmap {
        val imageSize = context.resources.getDimensionPixelSize(R.dimen.a)
        val bitmap = Bitmap.createBitmap(imageSize, imageSize, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        context.getDrawable(R.drawable.b)?.apply {
            // Setting the focused and enabled state makes a stateful drawable draw that variant,
            // since no view sets its state here.
            state = intArrayOf(
                android.R.attr.state_window_focused,
                android.R.attr.state_enabled
            )
            setBounds(0, 0, canvas.width, canvas.height)
            draw(canvas)
        }
        return bitmap
    }

    /**
     * The explicit component and package keep the broadcast inside this app. Request code and
     * flags are 0 for all three, so only the differing action strings keep the PendingIntents
     * apart under Intent equality.
     */
    private fun createActionIntent(context: Context, action: String): PendingIntent {
        val intent = Intent(context.applicationContext, CustomTabBroadcastReceiver::class.java)
        intent.action = action
        intent.setPackage(context.packageName)

        return PendingIntent.getBroadcast(context.applicationContext, 0, intent, 0)
    }

    /**
     * The copy-on-write list lets processors be added during iteration; with none registered, the
     * failure is silently dropped.
     */
    private fun notifyError(context: Context, uri: Uri, type: OpenMode, throwable: Throwable) {
        CustomTabConfiguration.errorProcessors.forEach {
            it.onError(context, uri, type, throwable)
        }
    }
}
