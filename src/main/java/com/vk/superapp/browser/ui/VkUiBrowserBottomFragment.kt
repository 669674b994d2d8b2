/*
 * Shows a web app in a bottom-sheet dialog. The Builder packs the app and its URL parts into an
 * arguments Bundle. createChildFragment reads them back and asks the router for the child
 * fragment, which is created lazily on first access. While the view exists, the fragment listens
 * on the shared Rx bus and dismisses itself on a VkUiClosedEvent. The listener is cleared in
 * onDestroyView. A dismiss listener given to the Builder is called after each dismiss.
 */
package com.vk.superapp.browser.ui

import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.Fragment
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.bridges.superappUiRouter
import com.vk.superapp.browser.utils.VkUiClosedEvent
import com.vk.superapp.browser.utils.vkUiRxBus
import com.vk.superapp.ext.hideStatusBar
import com.vk.superapp.ui.VkBottomSheetContainerDialogFragment
import io.reactivex.disposables.CompositeDisposable

/**
 * BottomSheet для отображения vk app
 *
 * Необходимо создавать объект через [VkUiBrowserBottomFragment.Builder]
 */
open class VkUiBrowserBottomFragment : VkBottomSheetContainerDialogFragment() {
    /**
     * This field is private, so only code inside this class, such as Builder.build, can set it.
     * When it is null, the dismiss callback is skipped.
     */
    private var dismissListener: DialogInterface.OnDismissListener? = null
    /**
     * Lazy, so createChildFragment runs once, on the first read of childFragment, and later reads
     * reuse the same fragment.
     */
    protected val fragment = lazy { createChildFragment() }
    /**
     * clear() disposes the bus subscriptions but keeps the container usable, so a recreated view
     * can add a new one.
     */
    protected val disposibles = CompositeDisposable()

    override val childFragment: Fragment
        get() = fragment.value

    override fun createChildFragment(): Fragment = arguments
        ?.let {
            // A missing app argument, or one that is not a WebApiApplication, ends in a
            // NullPointerException from !!.
            val app = (it.getParcelable<Parcelable>(ARGS_APP) as? WebApiApplication)!!
            val viewUrl = it.getString(ARGS_VIEW_URL)
            val linkParams = it.getString(ARGS_LINK_PARAMS)
            val ref = it.getString(ARGS_REF)
            val sourceUrl = it.getString(ARGS_SOURCE_URL)

            superappUiRouter.createVkUiFragment(
                app = app,
                url = viewUrl.orEmpty() + linkParams,
                ref = ref,
                sourceUrl = sourceUrl,
                fromBottomSheet = true
            )
                ?: run {
                    // If the router returns no fragment, the sheet dismisses itself before
                    // throwing.
                    dismiss()
                    throw NullPointerException()
                }
        }
        ?: throw IllegalStateException(
            "Arguments is null! You must create the instance of this class with ${VkUiBrowserBottomFragment::class.java.simpleName}.Builder()"
        )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The bus subscription is added only when the parent class returns a view. A null view
        // leaves no listener.
        return super.onCreateView(inflater, container, savedInstanceState)?.also {
            disposibles.add(
                vkUiRxBus
                    .getEvents()
                    .filter { event ->
                        event is VkUiClosedEvent
                    }
                    .subscribe {
                        dismiss()
                    }
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposibles.clear()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The listener receives requireDialog() rather than the dialog argument. requireDialog
        // throws if the fragment holds no dialog at that point.
        dismissListener?.let { it.onDismiss(requireDialog()) }
    }

    // Hide the status bar and keep the dialog window fullscreen
    override fun onResume() {
        super.onResume()
        // The flags are reapplied on every resume and only when the dialog has a window. The
        // activity's status bar is hidden and the dialog window is set to fullscreen.
        dialog?.window?.also {
            activity?.let { activity ->
                activity.hideStatusBar()
            }
            it.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
    }

    /**
     * The Builder writes these keys and createChildFragment reads them, so both sides must keep
     * the same strings.
     */
    private companion object {
        const val ARGS_APP = "args_app"
        const val ARGS_LINK_PARAMS = "args_link_params"
        const val ARGS_REF = "args_ref"
        const val ARGS_SOURCE_URL = "args_source_url"
        const val ARGS_VIEW_URL = "args_view_url"
    }

    /**
     * Билдер создания VkUiBrowserBottomFragment
     *
     * @param app
     * [WebApiApplication] - Объект который необходимо отобразить
     *
     * @param viewUrl
     * `Nullable` - Путь к запускаемому приложению.
     *
     * @param ref
     * Значения по умолчанию = "menu"
     *
     * @param linkParams
     * Дополнительные параметры, добавляются к [viewUrl]
     *
     * @param sourceUrl
     * Позволяет задать исходную ссылку
     */
    class Builder(
        app: WebApiApplication,
        viewUrl: String? = null,
        ref: String = "menu",
        linkParams: String = "",
        sourceUrl: String? = null
    ) {
        /**
         * This Bundle is built once per Builder, so every fragment from repeated build() calls
         * shares the same Bundle object.
         */
        private val args = Bundle().apply {
            putParcelable(ARGS_APP, app)
            putString(ARGS_VIEW_URL, viewUrl)
            putString(ARGS_REF, ref)
            putString(ARGS_LINK_PARAMS, linkParams)
            putString(ARGS_SOURCE_URL, sourceUrl)
        }

        private var dismissListener: DialogInterface.OnDismissListener? = null

        /**
         * The dismiss listener is copied at build time, so calling onDismissListener later does
         * not reach fragments that were already built.
         */
        fun build(): VkUiBrowserBottomFragment = VkUiBrowserBottomFragment().also {
            it.arguments = args
            it.dismissListener = dismissListener
        }

        /**
         * Returns this Builder so calls can be chained before build().
         */
        fun onDismissListener(listener: DialogInterface.OnDismissListener) = apply {
            dismissListener = listener
        }
    }
}
