/*
 * Dialog fragment that highlights one view of the host activity with a message, optional icon and
 * arrow, driven by arguments set in newInstance. onViewCreated checks the arguments and asks the
 * host PromoActivity to prepare and then find the target view. It shows the PromoteView and
 * watches the target's layout so the dialog closes if the view is no longer shown. Clicking the
 * target, clicking outside the circle or cancelling suppresses the feature through
 * DialogPromoManager; the target disappearing only dismisses it. Each outcome is also reported to
 * analytics.
 */
package ru.pelraro.ui.fragments.mailbox.promodialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

import com.my.mail.R
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.ui.fragments.mailbox.BasePromoteDialog
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.runIfAllNotNull

@LogConfig(logTag = "PromoteViewDialog", logLevel = Level.D)
class PromoteViewDialog : BasePromoteDialog(), PromoteView.ClickListener {

    private var featureName: String? = null

    /**
     * Kept together with layoutListener so onDestroyView removes the listener from the same view
     * it was added to.
     */
    private var promoTarget: View? = null

    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.promote_view_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val promoTextView = view.findViewById<PromoteView>(R.id.promote_view_dialog_container)
        arguments?.let { bundle ->
            featureName = bundle.getString(EXTRA_FEATURE_NAME, "")
            // A missing id reads as -1, which fails the <= 0 check below.
            val viewToPromoteId: Int = bundle.getInt(EXTRA_VIEW_TO_PROMOTE_ID, -1)
            val message: String = bundle.getString(EXTRA_PROMO_TEXT) ?: ""
            val iconUrl: String = bundle.getString(EXTRA_PROMO_ICON) ?: ""
            val arrowEnabled: Boolean = bundle.getBoolean(EXTRA_ARROW_ENABLED)
            // Any bad argument dismisses before the activity is asked to prepare anything.
            if (featureName.isNullOrBlank() || viewToPromoteId <= 0 || message.isBlank()) {
                log.w("Invalid arguments! Feature name = $featureName, viewId = $viewToPromoteId, message = $message")
                dismiss()
                return
            }

            val activity = activity
            if (activity !is PromoActivity) {
                log.w("You have to implement interface PromoActivity in your activity!")
                dismiss()
                return
            }
            // Runs before findPromoTarget, so any preparation the activity does happens before the
            // isShown check.
            notifyPromoActivity(viewToPromoteId)
            val target = findPromoTarget(viewToPromoteId)
            if (target == null) {
                log.w("View to promote is not found!")
                dismiss()
                return
            }
            // Gets the target view and the IntArray returned by the host activity.
            promoTextView?.show(
                target.first,
                target.second,
                message,
                iconUrl,
                arrowEnabled
            )
            promoTextView?.setClickListener(this)

            // Listens on the target view's tree after every layout pass and closes the dialog once
            // the activity no longer returns a shown view for the id.
            val listener = ViewTreeObserver.OnGlobalLayoutListener {
                // the promoted view may disappear after a relayout
                if (findPromoTarget(viewToPromoteId) == null) {
                    onPromotedViewGone()
                }
            }
            promoTarget = target.first
            layoutListener = listener
            target.first
                .viewTreeObserver
                .addOnGlobalLayoutListener(listener)
            logDialogShown()
        }
    }

    override fun onDestroyView() {
        // Unregisters the listener and clears both references so nothing is held after the view is
        // destroyed.
        layoutListener?.let { listener ->
            promoTarget?.viewTreeObserver?.removeOnGlobalLayoutListener(listener)
        }
        promoTarget = null
        layoutListener = null
        super.onDestroyView()
    }

    private fun notifyPromoActivity(viewToPromoteId: Int) {
        (activity as? PromoActivity)?.prepareViewForPromo(viewToPromoteId)
    }

    private fun findPromoTarget(viewToPromoteId: Int): Pair<View, IntArray>? {
        // A returned view that is not shown counts as missing, both at startup and in the layout
        // listener.
        return (activity as? PromoActivity)?.findViewForPromo(viewToPromoteId)?.let { pair ->
            if (pair.first.isShown) pair else null
        }
    }

    /**
     * Suppresses the feature, so shouldPromote skips it in later showPromo calls.
     */
    override fun onPromotedViewClicked() {
        runIfAllNotNull(context, featureName) { context, featureName ->
            DialogPromoManager.from(context).suppressFeaturePromo(featureName)
            logTargetClicked()
        }
        dismiss()
    }

    override fun onOutsideCircleClicked() {
        runIfAllNotNull(context, featureName) { context, featureName ->
            DialogPromoManager.from(context).suppressFeaturePromo(featureName)
            logOutsideClick()
        }
        dismiss()
    }

    /**
     * Unlike the user actions, this path does not suppress the feature, so it can be promoted
     * again later.
     */
    fun onPromotedViewGone() {
        runIfAllNotNull(context, featureName) { _, _ ->
            logPromotedViewGone()
        }
        dismiss()
    }

    /**
     * No dismiss call here; cancelling a DialogFragment's dialog already closes it, and this only
     * records the suppression and the analytics event.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        runIfAllNotNull(context, featureName) { context, featureName ->
            DialogPromoManager.from(context).suppressFeaturePromo(featureName)
            logCancelled()
        }
    }

    private fun logDialogShown() {
        MailAppDependencies.analytics(context).onPromoteDialogShown(featureNameOrUnknown())
    }

    private fun logTargetClicked() {
        MailAppDependencies.analytics(context).onPromoteDialogClickOnTarget(featureNameOrUnknown())
    }

    private fun logOutsideClick() {
        MailAppDependencies.analytics(context).onPromoteDialogClickOutsideCircle(featureNameOrUnknown())
    }

    private fun logPromotedViewGone() {
        MailAppDependencies.analytics(context).onPromoteDialogGone(featureNameOrUnknown())
    }

    private fun logCancelled() {
        MailAppDependencies.analytics(context).onPromoteDialogCancelled(featureNameOrUnknown())
    }

    private fun featureNameOrUnknown(): String {
        // Analytics gets "unknown" when the arguments never set a feature name.
        return featureName ?: "unknown"
    }

    companion object {
        private val log = Log.getLog(PromoteViewDialog::class.java)
        private const val EXTRA_FEATURE_NAME = "feature_name"
        private const val EXTRA_VIEW_TO_PROMOTE_ID = "extra_view_to_promote_id"
        private const val EXTRA_PROMO_TEXT = "extra_promo_text"
        private const val EXTRA_PROMO_ICON = "extra_promo_icon"
        private const val EXTRA_ARROW_ENABLED = "extra_arrow_enabled"

        /**
         * Values go into the arguments bundle, which the fragment manager keeps when it recreates
         * the fragment, and onViewCreated reads them back.
         */
        fun newInstance(
            featureName: String,
            viewToPromoteId: Int,
            text: String,
            icon: String,
            arrowEnabled: Boolean
        ): PromoteViewDialog {
            return PromoteViewDialog().apply {
                arguments = Bundle().apply {
                    putString(EXTRA_FEATURE_NAME, featureName)
                    putInt(EXTRA_VIEW_TO_PROMOTE_ID, viewToPromoteId)
                    putString(EXTRA_PROMO_TEXT, text)
                    putString(EXTRA_PROMO_ICON, icon)
                    putBoolean(EXTRA_ARROW_ENABLED, arrowEnabled)
                }
            }
        }
    }

    /**
     * Host activities implement this to resolve the promoted view id; findViewForPromo returns
     * null when no view is found.
     */
    interface PromoActivity {

        fun findViewForPromo(id: Int): Pair<View, IntArray>?

        fun prepareViewForPromo(id: Int)

    }

}
