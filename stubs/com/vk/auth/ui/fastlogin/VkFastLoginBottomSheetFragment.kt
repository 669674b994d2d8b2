// Stand-in for the VK Connect SDK's fast sign-in sheet (outside SDK, not served): a bottom sheet
// that shows its layout with a fast sign-in view (the VK users signed in on this device); it is
// closed by the user (cancelled) or through onCompleted, once a user has signed in.
package com.vk.auth.ui.fastlogin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

open class VkFastLoginBottomSheetFragment : BottomSheetDialogFragment() {

    open var layoutId: Int = 0

    protected lateinit var toolbar: Toolbar

    protected lateinit var fastLoginView: VkFastLoginView

    private var dismissOnComplete: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dismissOnComplete = arguments?.getBoolean(KEY_DISMISS_ON_COMPLETE, false) ?: false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val content = if (layoutId != 0) inflater.inflate(layoutId, container, false) else null
        val found = content?.let { findFastLoginView(it) }
        fastLoginView = found ?: VkFastLoginView(inflater.context)
        fastLoginView.onSignedIn = { onCompleted() }
        toolbar = Toolbar(inflater.context)
        return content ?: fastLoginView
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, getContentHeight())
    }

    protected open fun getContentHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    protected open fun onExpanded() {}

    protected open fun onCompleted() {
        if (dismissOnComplete) dismissAllowingStateLoss()
    }

    private fun findFastLoginView(view: View): VkFastLoginView? {
        if (view is VkFastLoginView) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                findFastLoginView(view.getChildAt(i))?.let { return it }
            }
        }
        return null
    }

    open class Builder {
        private var dismissOnComplete = false
        private var enterPhoneOnly = false
        private var loginServices: List<VkExternalService> = emptyList()
        private var sberIdMode = false
        private var secondaryAuth: VkSecondaryAuth? = null

        protected open fun createEmptyFragment(): VkFastLoginBottomSheetFragment = VkFastLoginBottomSheetFragment()

        open fun setDismissOnComplete(dismissOnComplete: Boolean): Builder = apply { this.dismissOnComplete = dismissOnComplete }

        open fun setEnterPhoneOnly(enterPhoneOnly: Boolean): Builder = apply { this.enterPhoneOnly = enterPhoneOnly }

        open fun setLoginServices(loginServices: List<VkExternalService>): Builder = apply { this.loginServices = loginServices }

        open fun setSberIdMode(sberIdMode: Boolean): Builder = apply { this.sberIdMode = sberIdMode }

        open fun setSecondaryAuth(secondaryAuth: VkSecondaryAuth?): Builder = apply { this.secondaryAuth = secondaryAuth }

        protected open fun createArgs(requiredArgsCount: Int): Bundle = Bundle(requiredArgsCount + 3).apply {
            putBoolean(KEY_DISMISS_ON_COMPLETE, dismissOnComplete)
            putBoolean(KEY_ENTER_PHONE_ONLY, enterPhoneOnly)
            putBoolean(KEY_SBER_ID_MODE, sberIdMode)
        }

        protected open fun findFragment(fm: FragmentManager, tag: String?): VkFastLoginBottomSheetFragment? =
            fm.findFragmentByTag(tag) as? VkFastLoginBottomSheetFragment

        /**
         * Shows the sheet unless one is shown under the tag already; returns the sheet shown.
         */
        open fun show(fm: FragmentManager, tag: String?): VkFastLoginBottomSheetFragment? {
            findFragment(fm, tag)?.let { return it }
            return createEmptyFragment().also {
                it.arguments = createArgs(0)
                it.show(fm, tag)
            }
        }
    }

    companion object {
        private const val KEY_DISMISS_ON_COMPLETE = "dismissOnComplete"
        private const val KEY_ENTER_PHONE_ONLY = "enterPhoneOnly"
        private const val KEY_SBER_ID_MODE = "sberIdMode"
    }
}
