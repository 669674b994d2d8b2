/*
 * Fills a plate card's views from a PlateViewModel. bindPlate accepts any PlateHolder
 * (BasePlateHolder is the implementation that finds its views by id) and hands each view, with its
 * part of the model, to a dedicated binder. Text views and buttons are shown only when the model
 * supplies content and are set to GONE otherwise, so their visibility is recomputed on every bind.
 * Button clicks run the model's action with the PlatePresenter given to the constructor. Images
 * come from a URL, an avatar loader or a drawable, and URLs on trusted hosts get the current
 * account's token and email added as query parameters before loading.
 */
package ru.pelraro.ui.fragments.adapter

import android.accounts.Account
import android.content.Context
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Build
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.cardview.widget.CardView

import com.my.mail.R

import ru.pelraro.auth.Authenticator
import ru.pelraro.imageloader.BaseBitmapDownloadedCallback
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.logic.content.HtmlFormatter
import ru.pelraro.logic.content.ParsedAddress
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.fragments.view.ScalableRoundDrawable
import ru.pelraro.ui.presentation.PlatePresenter
import ru.pelraro.ui.presentation.PlatePresenter.PlateViewModel
import ru.pelraro.util.TrustedUrlsMatcher
import ru.pelraro.utils.Locator
import ru.pelraro.utils.UriUtils
import ru.pelraro.utils.setMargins

internal abstract class PlateBindDelegate(
        private val presenter: PlatePresenter
) {

    /**
     * Looks up every plate view once, when the holder is created, so binding does no further view
     * lookups.
     */
    open class BasePlateHolder(val itemView: View) : PlateHolder {
        override val cardView: CardView
        override val headerView: TextView
        override val textView: TextView
        override val textAccentView: TextView
        override val imageView: ImageView
        private val imageBackgroundView: ImageView
        override val buttonsLayout: LinearLayout
        override val primaryButton: Button
        override val secondaryButton: Button
        override val closeButton: View
        override val crossIcon: ImageView

        init {
            cardView = itemView.findViewById(R.id.plateCardView)
            headerView = itemView.findViewById(R.id.plateHeader)
            textView = itemView.findViewById(R.id.plate_text)
            textAccentView = itemView.findViewById(R.id.plateTextAccent)
            imageView = itemView.findViewById(R.id.plate_image)
            imageBackgroundView = itemView.findViewById(R.id.plateImageBackground)
            buttonsLayout = itemView.findViewById(R.id.plateButtons)
            primaryButton = itemView.findViewById(R.id.platePrimaryButton)
            secondaryButton = itemView.findViewById(R.id.plateSecondaryButton)
            closeButton = itemView.findViewById(R.id.plateCloseButton)
            crossIcon = itemView.findViewById(R.id.plateCrossIcon)
        }
    }

    /**
     * Each call rebinds every text, colour, button visibility and click listener, so a holder
     * recycled from another plate takes the new plate's values.
     */
    fun bindPlate(plateHolder: PlateHolder, plate: PlateViewModel) {
        plateHolder.run {
            setTypeTag(plate.getActionUrl(), primaryButton)
            setCardBackground(cardView, plate.getBackgroundColor())
            bindText(headerView, plate.getTitleInfo())
            bindText(textView, plate.getSubtitleInfo())
            bindText(textAccentView, plate.getDetailInfo())
            bindImage(imageView, plate, buttonsLayout)
            bindTextButton(primaryButton, plate.getFirstButton())
            bindTextButton(secondaryButton, plate.getSecondButton())
            bindCloseButton(closeButton, crossIcon, plate.getCloseButton())
        }
    }

    private fun setTypeTag(type: String?, button: Button) {
        // Stores the plate's action URL on the primary button under plate_type_tag_key, where
        // getTag with that key reads it back; a null URL stores null.
        button.setTag(R.id.plate_type_tag_key, type)
    }

    open fun bindImage(
            image: ImageView,
            plate: PlateViewModel,
            llButtons: LinearLayout
    ) {
        // Chooses the image source by kind: the URL kind passes getHeader() as the address to
        // load, and the avatar kind passes getText() as the address to parse.
        when (plate.getImageInfo()) {
            PlatePresenter.ImageInfo.URL -> loadUrlImage(image, plate.getHeader())
            PlatePresenter.ImageInfo.AVATAR -> loadAvatar(image, plate.getText())
            PlatePresenter.ImageInfo.DRAWABLE -> image.setImageDrawable(plate.getIcon())
            else -> {
                // With no image, the button row gets the no-image top margin and the main margin
                // on its left, right and bottom sides.
                val context = llButtons.context
                val res = context.resources
                val topMargin = res.getDimension(R.dimen.plate_buttons_top_margin_without_image).toInt()
                val margin = res.getDimension(R.dimen.plate_buttons_main_margin).toInt()
                llButtons.setMargins(margin, topMargin, margin, margin)
            }
        }
    }

    private fun loadUrlImage(view: ImageView, url: String?) {
        val context = view.context.applicationContext
        val dataManager = CommonDataManager.from(context)
        // Nothing is loaded when no account is logged in; the login name selects the image loader
        // and also supplies the auth params.
        dataManager.currentLogin?.let {
            val trustedUrlParamProvider = TrustedUrlExtraParamProvider(context)
            val urlWithParams = trustedUrlParamProvider.appendAuthParams(it, url)
            val repository = Locator.locate(context, ImageLoaderRepository::class.java)
            // The view's current width and height are passed as the target size for the downloaded
            // bitmap.
            repository.getImageLoader(it).loadBitmapSharedDownloader(
                    urlWithParams,
                    BaseBitmapDownloadedCallback(view),
                    view.width,
                    view.height,
                    context,
                    null
            )
        }
    }

    private fun loadAvatar(view: ImageView, text: String?) {
        // CENTER keeps the round drawable at its own bounds instead of scaling it to fill the
        // view.
        view.scaleType = ImageView.ScaleType.CENTER
        val repository = Locator.locate(view.context, ImageLoaderRepository::class.java)
        val address = ParsedAddress(text)
        // The avatar loader is chosen by the parsed email, and the parsed name is passed along
        // with the view.
        repository.getSafeAvatarLoader(address.email)
                .loadImageIntoWithMapper(view,
                        address.name,
                        view.context,
                        BaseBitmapDownloadedCallback.Mapper { bitmap ->
                            val bds = ScalableRoundDrawable(bitmap, (bitmap.width / 2).toFloat())
                            // The corner radius is half the bitmap width, so a square 96 px bitmap
                            // gets radius 48 and shows as a circle; the bounds then size it to
                            // avatar_plate_size on both sides.
                            val size = view.resources.getDimensionPixelSize(R.dimen.avatar_plate_size)
                            bds.setBounds(0, 0, size, size)
                            bds
                        },
                        null)
    }

    private fun setCardBackground(view: CardView, @ColorInt color: Int) {
        view.setCardBackgroundColor(color)
    }

    private fun bindTextButton(button: Button, textButton: PlateViewModel.TextButton?) {
        // A null model hides the button and removes its listener; otherwise the button is tinted,
        // shown, labelled and coloured.
        if (textButton != null) {
            bindButton(button, textButton)
            button.text = textButton.getLabel()
            button.setTextColor(textButton.getLabelColor())
        } else {
            hideView(button)
        }
    }

    private fun bindCloseButton(
            closeView: View,
            crossIcon: ImageView,
            btn: PlateViewModel.CloseButton?
    ) {
        if (btn != null) {
            bindButton(closeView, btn)
            // getCloseIconRes() is applied as the tint colour of the cross icon's current
            // drawable.
            crossIcon.drawable.setTint(btn.getCloseIconRes())
        } else {
            hideView(closeView)
        }
    }

    private fun bindButton(view: View, model: PlateViewModel.Button) {
        // From API 22 the background is tinted; before that an SRC_IN colour filter paints the
        // background's pixels with the colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            view.background.setTint(model.labelRes)
        } else {
            view.background.setColorFilter(model.labelRes, PorterDuff.Mode.SRC_IN)
        }
        view.visibility = View.VISIBLE
        // A model without an action still shows a clickable view, but a click does nothing.
        view.setOnClickListener {
            model.action?.perform(presenter)
        }
    }

    private fun hideView(view: View) {
        view.visibility = View.GONE
        // Clearing the listener keeps a hidden view from running the previous plate's action.
        view.setOnClickListener(null)
    }

    private fun bindText(view: TextView, info: PlateViewModel.TextInfo?) {
        // Only getText() decides visibility: a null info or an empty text hides the view, whatever
        // the hint holds.
        if (info != null && !TextUtils.isEmpty(info.getText())) {
            // getHint() goes in as the preferred text and getText() as the fallback. A hint
            // "<b>New</b>" renders as HTML when supported, a plain non-empty hint is shown as it
            // is, and an empty hint leaves getText().
            view.text = formatText(info.getText(), info.getHint())
            view.setTextColor(info.getColor())
            view.visibility = View.VISIBLE
        } else {
            view.visibility = View.GONE
        }
    }

    /**
     * Returns a Spanned when HtmlFormatter accepts text, otherwise text itself when it is
     * non-empty, and otherwise fallbackText, which may be null.
     */
    open fun formatText(fallbackText: String?, text: String?) = when {
        HtmlFormatter.isHtmlSupported(text) ->
            when {
                // From API 24 the flags separate each listed block element from the next with one
                // line break instead of two; older versions use the single-argument call.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ->
                    Html.fromHtml(text, Html.FROM_HTML_SEPARATOR_LINE_BREAK_BLOCKQUOTE
                            or Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV
                            or Html.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING
                            or Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST
                            or Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM
                            or Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH)
                else -> Html.fromHtml(text)
            }
        !TextUtils.isEmpty(text) -> text
        else -> fallbackText
    }

    // Adds the account's token and email as query parameters to URLs that are trusted.
    private class TrustedUrlExtraParamProvider(private val context: Context) {
        fun isTrustedUrl(url: String?): Boolean {
            // A URL counts as trusted when the matcher returns a match; a new matcher is created
            // on every call.
            return TrustedUrlsMatcher(context).matchTrustedUrl(url) != null
        }

        fun getToken(accountName: String): String {
            val tokenType = "ru.pelraro.mpop.token"
            val am = Authenticator.getAccountManager(context)
            // peekAuthToken reads only a cached token and never prompts; a missing token becomes
            // an empty string, so the token parameter is still added, with no value.
            return am.peekAuthToken(Account(accountName, "com.my.mail"), tokenType) ?: ""
        }

        fun appendAuthParams(accountName: String, originalUrl: String?): String? {
            var url = originalUrl
            val builder = Uri.Builder()
            // A URL that the matcher rejects is returned unchanged.
            if (isTrustedUrl(url)) {
                val token = getToken(accountName)
                builder.appendQueryParameter("token", token)
                builder.appendQueryParameter("email", accountName)
                url = UriUtils.mergeQueryParameters(Uri.parse(url), builder.build()).toString()
            }
            return url
        }
    }
}
