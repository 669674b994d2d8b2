/*
 * Turns the fast-login bottom sheet into a full-height migration screen titled with the host app
 * name. The Builder writes phone, name and a linked flag into the arguments, and onCreate reads
 * them back. onViewCreated then uses them to prefill the fast-login view or switch it to no-data
 * mode. A shadow under the title appears only once the content is scrolled away from the top.
 * Completing the flow stores a migration-completed flag in client storage, after which
 * Builder.show returns null instead of showing the sheet again.
 */
package com.vk.auth.ui.migration

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentManager
import com.vk.auth.client.R
import com.vk.auth.main.VkClientAuthLib
import com.vk.auth.ui.fastlogin.VkExternalService
import com.vk.auth.ui.fastlogin.VkFastLoginBottomSheetFragment
import com.vk.auth.ui.fastlogin.VkFastLoginView
import com.vk.auth.ui.fastlogin.VkSecondaryAuth
import com.vk.palette.VkThemeHelperBase

open class VkMigrationScreenBottomSheetFragment : VkFastLoginBottomSheetFragment() {

    protected var phone: String? = null

    protected var name: String? = null

    /**
     * The initial true is always replaced in onCreate, and it becomes false when no arguments were
     * set.
     */
    protected var isVkConnectLinked: Boolean = true

    protected lateinit var titleView: TextView

    protected lateinit var scrollView: NestedScrollView

    protected lateinit var shadow: ImageView

    override var layoutId: Int = R.layout.vk_migration_bottomsheet_fragment

    private fun updateShadowVisibility(hide: Boolean) {
        shadow.isVisible = !hide
    }

    override fun getTheme(): Int = R.style.MigrationScreenBottomSheetTheme

    /**
     * The flag is stored before the base completion runs, so later calls to Builder.show are
     * skipped.
     */
    override fun onCompleted() {
        VkClientAuthLib.clientStorage.setMigrationWasCompleted(true)
        super.onCompleted()
    }

    override fun getContentHeight(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        phone = arguments?.getString(KEY_PHONE)
        name = arguments?.getString(KEY_NAME)
        isVkConnectLinked = arguments?.getBoolean(KEY_IS_VK_CONNECT_LINKED, false) ?: false
    }

    override fun onDestroyView() {
        // Clears the scroll listener, which refers to the shadow view, before the view is torn
        // down.
        scrollView.setOnScrollChangeListener(null as? NestedScrollView.OnScrollChangeListener)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar = view.findViewById(R.id.toolbar)
        titleView = view.findViewById(R.id.title)
        shadow = view.findViewById(R.id.migration_shadow)
        scrollView = view.findViewById(R.id.migration_scroll_view)
        toolbar.run {
            val cancelIcon = ContextCompat.getDrawable(requireContext(), R.drawable.vk_ic_cancel_24)?.apply {
                mutate()
                DrawableCompat.setTint(this, VkThemeHelperBase.resolveColor(requireContext(), R.attr.vk_icon_outline_medium))
            }
            navigationIcon = cancelIcon
            setNavigationOnClickListener {
                dismiss()
            }
        }
        val serviceName = VkClientAuthLib.authUiManager.uiInfo.appName
        titleView.text = getString(R.string.vk_connect_migration_title, serviceName)
        // The user is prefilled only when a phone was supplied; name may stay null.
        phone?.let { localPhone -> fastLoginView.provideUser(localPhone, name) }
        // When linked, the fast-login view is switched to need no data, and the callback below
        // completes the migration from its continue action.
        if (isVkConnectLinked) fastLoginView.setNoNeedData()
        fastLoginView.callback = object : VkFastLoginView.FastLoginViewCallback {
            override fun onContinueWithNoDataClick() {
                onCompleted()
            }
        }
        // Sets the starting state before any scroll: at the top canScrollVertically(-1) is false,
        // so hide is true and the shadow stays hidden.
        updateShadowVisibility(!scrollView.canScrollVertically(-1))
        scrollView.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(
                v: NestedScrollView,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                // For example, scrollY 0 hides the shadow and scrollY 12 shows it.
                val hide = scrollY <= 0
                updateShadowVisibility(hide)
            }
        })
    }

    /**
     * Left empty on purpose, so the base class expand behaviour does not run for this screen.
     */
    override fun onExpanded() {}

    open class Builder : VkFastLoginBottomSheetFragment.Builder() {
        private var phone: String? = null
        private var name: String? = null
        private var vkConnectLinked: Boolean? = null

        /**
         * If this is never called, the value stays null and createArgs falls back to the login
         * state.
         */
        fun setVkConnectLinked(linked: Boolean): Builder = apply {
            this.vkConnectLinked = linked
        }

        fun setUser(phone: String, name: String?): Builder = apply {
            this.phone = phone
            this.name = name
        }

        override fun createEmptyFragment(): VkMigrationScreenBottomSheetFragment =
            VkMigrationScreenBottomSheetFragment()

        override fun setDismissOnComplete(dismissOnComplete: Boolean): Builder = apply {
            super.setDismissOnComplete(dismissOnComplete)
        }

        override fun setEnterPhoneOnly(enterPhoneOnly: Boolean): Builder = apply {
            super.setEnterPhoneOnly(enterPhoneOnly)
        }

        override fun setLoginServices(loginServices: List<VkExternalService>): Builder = apply {
            super.setLoginServices(loginServices)
        }

        override fun setSberIdMode(sberIdMode: Boolean): Builder = apply {
            super.setSberIdMode(sberIdMode)
        }

        override fun setSecondaryAuth(secondaryAuth: VkSecondaryAuth?): Builder = apply {
            super.setSecondaryAuth(secondaryAuth)
        }

        /**
         * Adds 3 to the count passed up, one for each of the extra keys written below, so a
         * subclass that adds its own arguments must add its own count too.
         */
        override fun createArgs(requiredArgsCount: Int): Bundle {
            // three more arguments are added here
            return super.createArgs(requiredArgsCount + 3).apply {
                // The fallback is read when the arguments are built, not when the sheet is
                // displayed.
                putBoolean(KEY_IS_VK_CONNECT_LINKED, vkConnectLinked ?: VkClientAuthLib.isLoggedIn)
                putString(KEY_PHONE, phone)
                putString(KEY_NAME, name)
            }
        }

        /**
         * If client storage says migration was completed, takeIf returns null and nothing is
         * shown; otherwise the base show result is cast to this type, which holds because
         * createEmptyFragment makes one.
         */
        override fun show(fm: FragmentManager, tag: String?): VkMigrationScreenBottomSheetFragment? =
            VkClientAuthLib.clientStorage.takeIf { !it.wasMigrationCompleted() }?.run {
                super.show(fm, tag) as VkMigrationScreenBottomSheetFragment
            }

        /**
         * A fragment under the tag that is not a migration sheet is treated as not found.
         */
        override fun findFragment(fm: FragmentManager, tag: String?): VkFastLoginBottomSheetFragment? =
            fm.findFragmentByTag(tag) as? VkMigrationScreenBottomSheetFragment
    }

    companion object {
        private const val KEY_PHONE = "phone"
        private const val KEY_NAME = "name"
        private const val KEY_IS_VK_CONNECT_LINKED = "isVkConnectLinked"
    }
}
