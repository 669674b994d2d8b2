/*
 * Shows a consent screen with a loading state, an error state with a retry button, and a content
 * state. The content state lists app scopes and shows the service description, icons and terms
 * texts. A presenter built with this view drives it: the host passes data through setConsentData,
 * and window attach and detach are forwarded to the presenter. The presenter calls back into
 * showProgress, hideProgress, showError, showAppScopes and updateConsentData. All three terms
 * controllers send link clicks to presenter.onLinkClicked.
 */
package com.vk.auth.ui.consent

import android.content.Context
import android.net.Uri
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vk.auth.api.models.AppScope
import com.vk.auth.common.R
import com.vk.auth.internal.AuthLibBridge
import com.vk.auth.main.AuthUiManager
import com.vk.auth.terms.TermsTextController
import com.vk.auth.ui.AuthCircleView
import com.vk.core.ui.image.VKImageController
import com.vk.core.ui.themes.VKPlaceholderView
import com.vk.palette.VkThemeHelperBase
import com.vk.superapp.bridges.superappImage
import com.vk.superapp.utils.styledSak

/**
 * The superclass gets ctx.styledSak() rather than ctx, so `context` refers to that wrapped
 * context. Layout inflation and theme colour lookups below therefore use it.
 */
class VkConsentView @JvmOverloads constructor(
    ctx: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(ctx.styledSak(), attrs, defStyleAttr), VkConsentScreenContract.View {

    /**
     * This runs before the init block, so the presenter receives `this` while the view fields
     * below are still unassigned. A view callback made from the presenter's constructor would find
     * them unset.
     */
    private val presenter: VkConsentScreenContract.Presenter = VkConsentScreenPresenter(context, this)

    private val contentView: View
    private val progressView: View
    private val retryContainer: View
    private val scopesAdapter = ScopesAdapter()
    private val consentItemsView: RecyclerView
    private val avatarContainer: AuthCircleView
    private val avatarController: AuthUiManager.ImageViewController
    private val appIconController: VKImageController<View>
    private val appIconTermsController: VKImageController<View>

    private val termsAgreementController: TermsTextController
    private val termsPrivacyController: TermsTextController
    /**
     * Unlike the two service terms controllers built in init, this one uses the constructor
     * defaults for everything except the link listener.
     */
    private val vkcTermsController = TermsTextController(urlClickListener = presenter::onLinkClicked)
    private val termsAgreementView: TextView
    private val termsPrivacyView: TextView
    private val vkcTermsView: TextView
    private val retryButton: View

    init {
        // Passing true attaches the inflated children to this FrameLayout, which the findViewById
        // calls that follow depend on.
        LayoutInflater.from(context).inflate(R.layout.vk_consent_view_layout, this, true)
        progressView = findViewById(R.id.progress)
        contentView = findViewById(R.id.content)
        consentItemsView = findViewById(R.id.consent_items)
        consentItemsView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        consentItemsView.adapter = scopesAdapter
        avatarContainer = findViewById(R.id.avatar_container)
        retryContainer = findViewById(R.id.retry_container)
        retryButton = findViewById(R.id.retry_button)

        // The accent colour is resolved only once, at construction, and shared by both service
        // terms controllers.
        val accentColor = VkThemeHelperBase.resolveColor(context, R.attr.vk_accent)
        termsAgreementController = TermsTextController(false, accentColor, presenter::onLinkClicked)
        termsPrivacyController = TermsTextController(false, accentColor, presenter::onLinkClicked)

        termsAgreementView = findViewById(R.id.service_terms_agreement)
        termsPrivacyView = findViewById(R.id.service_terms_privacy)
        vkcTermsView = findViewById(R.id.vkc_terms)
        retryButton.setOnClickListener { presenter.onRetryClicked() }

        // The avatar controller provides its own image view, which is placed inside the circular
        // container.
        avatarController = AuthLibBridge.uiManager.createAvatarImageViewController(context, R.drawable.vk_no_avatar_circle_border_icon)
        avatarContainer.setView(avatarController.imageView)

        val appIcon: VKPlaceholderView = findViewById(R.id.app_icon)
        val appIconTerms: VKPlaceholderView = findViewById(R.id.app_icon_terms)
        appIconController = superappImage.factory.create(context)
        appIconTermsController = superappImage.factory.create(context)
        // The layout placeholders are swapped for the image controllers' views, so loadServiceIcon
        // draws into those layout positions.
        appIcon.replaceWith(appIconController.view)
        appIconTerms.replaceWith(appIconTermsController.view)
    }

    private fun setDescription(v: TextView, serviceName: String) {
        // serviceName goes into the string before HTML parsing, so any markup characters in the
        // name are parsed as HTML too.
        val descriptionString = Html.fromHtml(v.context.getString(R.string.vk_connect_consent_description, serviceName))
        val serviceNameColor = VkThemeHelperBase.resolveColor(v.context, R.attr.vk_text_primary)
        val coloredServiceName = ForegroundColorSpan(serviceNameColor)
        val spannableDescription = SpannableStringBuilder(descriptionString)
        // The name is colored only if it appears verbatim in the text after HTML parsing; only its
        // first occurrence is colored.
        val serviceNameIndex = spannableDescription.indexOf(serviceName)
        // Without the emptiness check, an empty name would match at index 0 and create a
        // zero-length span.
        if (serviceName.isNotEmpty() && serviceNameIndex >= 0) {
            // For example, the name "Foo" found at index 6 colours characters 6 to 8, since end 9
            // is exclusive. EXCLUSIVE_EXCLUSIVE leaves text inserted at either edge uncoloured.
            spannableDescription.setSpan(coloredServiceName, serviceNameIndex, serviceNameIndex + serviceName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        v.text = spannableDescription
    }

    private fun loadServiceIcon(
        controller: VKImageController<*>,
        icon: VkConsentScreenContract.ServiceIcon,
        @DrawableRes placeholderRes: Int,
        radiusDp: Int
    ) {
        // The caller's radius is used only when the icon allows it. With radiusDp 10 and
        // allowCornerRadius false, the icon gets radius 0.
        val params = VKImageController.ImageParams(
            cornerRadiusDp = if (icon.allowCornerRadius) radiusDp else 0,
            placeholder = placeholderRes
        )
        // Local icons load their own icon value, remote icons load their URL, and both use the
        // same params.
        when (icon) {
            is VkConsentScreenContract.ServiceIcon.Local -> controller.load(icon.icon, params)
            is VkConsentScreenContract.ServiceIcon.Remote -> controller.load(icon.iconUrl, params)
        }
    }

    /**
     * Each of the three state methods sets all three containers, so exactly one is visible
     * whatever the previous state was.
     */
    override fun hideProgress() {
        contentView.visibility = View.VISIBLE
        progressView.visibility = View.GONE
        retryContainer.visibility = View.GONE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter.onAttach()
    }

    /**
     * The presenter and every terms controller are detached before the superclass call.
     */
    override fun onDetachedFromWindow() {
        presenter.onDetach()
        termsAgreementController.onDetachView()
        termsPrivacyController.onDetachView()
        vkcTermsController.onDetachView()
        super.onDetachedFromWindow()
    }

    fun setAvatarUrl(url: String?) {
        // A null URL reaches load as a null Uri rather than being parsed.
        avatarController.load(url?.let { Uri.parse(it) })
    }

    fun setConsentData(consentData: VkConsentScreenContract.Data) {
        // This only forwards the data. The screen then changes through the presenter's calls to
        // the View methods.
        presenter.setConsentData(consentData)
    }

    override fun showAppScopes(scopes: List<AppScope>) {
        scopesAdapter.updateScopes(scopes)
    }

    override fun showError() {
        contentView.visibility = View.GONE
        progressView.visibility = View.GONE
        retryContainer.visibility = View.VISIBLE
    }

    override fun showProgress() {
        contentView.visibility = View.GONE
        progressView.visibility = View.VISIBLE
        retryContainer.visibility = View.GONE
    }

    override fun updateConsentData(serviceName: String, serviceIcon: VkConsentScreenContract.ServiceIcon) {
        // The description view is looked up on every call rather than stored in a field.
        val consentDescription: TextView = findViewById(R.id.consent_description)

        setDescription(consentDescription, serviceName)

        // The same icon is loaded twice: with a 10 dp radius and the size-10 placeholder here, and
        // with 4 dp and the size-4 placeholder for the terms block.
        loadServiceIcon(
            controller = appIconController,
            icon = serviceIcon,
            placeholderRes = R.drawable.vk_default_placeholder_10,
            radiusDp = 10
        )

        // Update Terms
        val vkcTermsString = context.getString(R.string.vk_connect_vkc_terms, serviceName)

        loadServiceIcon(
            controller = appIconTermsController,
            icon = serviceIcon,
            placeholderRes = R.drawable.vk_default_placeholder_4,
            radiusDp = 4
        )

        // Controllers are attached to their TextViews again on every update before their text is
        // set. They are detached only in onDetachedFromWindow.
        termsAgreementController.onAttachView(termsAgreementView)
        termsPrivacyController.onAttachView(termsPrivacyView)
        termsAgreementController.setText(context.getString(R.string.vk_connect_service_terms_agreement))
        termsPrivacyController.setText(context.getString(R.string.vk_connect_service_terms_privacy))

        vkcTermsController.onAttachView(vkcTermsView)
        // Only the VK Connect terms text includes serviceName. The two service terms strings are
        // fixed resources.
        vkcTermsController.setText(vkcTermsString)
    }
}
