package ru.pelraro.ui.fragments.mailbox.promodialog

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentManager

interface DialogPromoManager {
    fun showPromo(mailView:MailView)
    fun suppressFeaturePromo(featureName: String)
    interface MailView {
        fun isPromoAllowed():Boolean
        fun getMessageId():String
        fun getFragmentManager(): FragmentManager
        fun findViewById(viewId:Int): View?
        val context: Context
    }

    companion object {
        /**
         * Returns the concrete class rather than the interface, building a new instance on each
         * call.
         */
        fun createImpl(context: Context):DialogPromoManagerImpl {
            return DialogPromoManagerImpl(context)
        }

        fun from(context: Context): DialogPromoManager = createImpl(context)

        fun create(context: Context): DialogPromoManager = createImpl(context)
    }
}
