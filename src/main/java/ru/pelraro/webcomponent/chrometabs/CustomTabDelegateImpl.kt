/*
 * Opens URLs via CustomTab with FLAG_ACTIVITY_NEW_TASK, so non-activity contexts can start it; the
 * context is held weakly, and once collected openUrl does nothing.
 */
package ru.pelraro.webcomponent.chrometabs

import android.content.Context
import android.content.Intent
import java.lang.ref.WeakReference

class CustomTabDelegateImpl(context: Context) : CustomTabDelegate {

    private val contextRef = WeakReference(context)

    override fun openUrl(url: String) {
        contextRef.get()?.let {
            CustomTab(url)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .launch(it)
        }
    }
}
