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

        // What the letter screen also answers: show the promo when it is the screen in front,
        // whether it is ready for one, whether no promo dialog is shown yet, and the fragment
        // manager its promo dialogs go to.
        fun showDialogPromoIfCurrent() {}
        fun isReadyForPromo(): Boolean = isPromoAllowed()
        fun hasNoPromoDialogs(): Boolean = true
        fun getPromoFragmentManager(): FragmentManager? = null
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
