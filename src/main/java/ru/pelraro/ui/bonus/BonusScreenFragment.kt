/*
 * Shows one offline bonus offer from the fragment arguments as a scrollable card: partner name in
 * the toolbar, cover image, promo code with barcode, action period, discount, a description
 * clipped to three lines with an expanding link, and a list of shop addresses. onViewCreated fills
 * the view in a fixed order, and later steps rely on earlier ones; scroll tracking reads the
 * address rows that fillShopAddresses has already added. The barcode is first taken from Glide's
 * cache only. If that fails, a button loads it over the network with account credentials, and
 * setBarcodeState switches the widgets between loading, loaded and failed. Barcode clicks go to
 * the host activity through BarcodeClickListener, and analytics events carry the current mailbox
 * login.
 */
package ru.pelraro.ui.bonus

import android.accounts.Account
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.my.mail.R
import java.text.SimpleDateFormat
import java.util.Locale
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.auth.Authenticator
import ru.pelraro.auth.AuthenticatorConfig
import ru.pelraro.auth.MailAccountConstants
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.logic.navigation.PendingActionObserver
import ru.pelraro.logic.navigation.executor.ActivityContextExecutor
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.ui.CustomToolbar
import ru.pelraro.ui.bonus.model.Bonus
import ru.pelraro.ui.bonus.model.PromoCode
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerResolver
import ru.pelraro.uikit.view.FontButton
import ru.pelraro.uikit.view.FontTextView
import ru.pelraro.util.GlideUrlWithQueryParameter
import ru.pelraro.util.TrustedUrlsMatcher
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.CastUtils
import ru.pelraro.utils.Locator
import ru.pelraro.mailapp.R as MailAppR

@LogConfig(logTag = "BonusScreenFragment", logLevel = Level.D)
internal class BonusScreenFragment : Fragment() {

    /**
     * Each value maps to one fixed set of visibilities for the barcode, code text, load button,
     * hint label and progress bar; see setBarcodeState.
     */
    private enum class BarcodeState {
        LOADING,
        LOADED_SUCCESSFULLY,
        LOADING_FAILED
    }

    companion object {

        private val log: Log = Log.getLog(BonusScreenFragment::class.java)

        /**
         * Stores the bonus under "bonus_extra", the same key onCreate reads, so the fragment can
         * be recreated from its arguments alone.
         */
        fun newInstance(bonus: Bonus): BonusScreenFragment = BonusScreenFragment().apply {
            arguments = Bundle().apply {
                putParcelable("bonus_extra", bonus)
            }
        }
    }

    /**
     * Must be implemented by the host activity: onAttach rejects any other context, and the
     * barcode click handler casts the activity to this type without a further check.
     */
    internal interface BarcodeClickListener {
        fun onBarcodeClicked(promoCode: PromoCode)
    }

    private lateinit var toolbarManager: ToolbarManager
    /**
     * Set once in onCreate, before any view callback runs; every fill method and analytics call
     * reads it.
     */
    internal lateinit var bonus: Bonus

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing or wrong argument fails fast here instead of crashing later on the lateinit
        // field.
        bonus = arguments?.getParcelable("bonus_extra")
                ?: throw IllegalArgumentException("Bonus extra can't be null!")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context !is BarcodeClickListener) {
            throw IllegalStateException("Activity must implement callback interface!")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val fragmentView = inflater.inflate(R.layout.bonus_screen_fragment, container, false)
        // Resolved here, not in onCreate, because onCreateOptionsMenu, setupToolbar and
        // restoreToolbar all read its toolbar configuration, and onCreateView runs before each of
        // them. The !! makes a missing manager a crash.
        toolbarManager = (CastUtils.checkedCastTo(activity, ToolbarManagerResolver::class.java) as ToolbarManagerResolver).getToolbarManager()!!
        setHasOptionsMenu(true)
        return fragmentView
    }

    /**
     * The order matters: the shop rows must exist before trackScrollAnalytics collects them, and
     * setupToolbar needs toolbarManager from onCreateView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        view.findViewById<TextView>(MailAppR.id.discount_description).text = bonus.shortDescription
        loadImages()
        view.findViewById<TextView>(MailAppR.id.code).text = bonus.promoCode.code
        fillTermsOfAction()
        fillShopAddresses()
        setupClickListeners()
        trackScrollAnalytics()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Undoes setupToolbar so the shared activity toolbar gets its default up indicator and the
        // generic bonus title back once this screen's view is gone.
        restoreToolbar()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The menu resource comes from the toolbar configuration, so different hosts can show
        // different menus on this screen.
        inflater.inflate(toolbarManager.toolbarConfiguration.bonusScreenMenuRes, menu)
    }

    /**
     * Only the feedback action is handled here and reports true. Any other item goes to the
     * default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
            when(item.itemId) {
                R.id.toolbar_action_bonus_feedback -> {
                    openHelp(bonus.partner.name)
                    true
                }
                else -> {
                    super.onOptionsItemSelected(item)
                }
            }

    /**
     * Changes the activity's shared toolbar, not a toolbar inside this fragment's layout. Both
     * calls tolerate a missing action bar or toolbar.
     */
    private fun setupToolbar() {
        val activity = activity as AppCompatActivity
        val actionBar = activity.supportActionBar
        actionBar?.apply {
            setHomeAsUpIndicator(toolbarManager.toolbarConfiguration.bonusScreenHomeAsUpIndicator)
        }
        activity.findViewById<CustomToolbar>(MailAppR.id.toolbar)?.title = bonus.partner.name
    }

    private fun restoreToolbar() {
        val activity = activity as AppCompatActivity
        val actionBar = activity.supportActionBar
        actionBar?.apply {
            setHomeAsUpIndicator(toolbarManager.toolbarConfiguration.defaultHomeAsUpIndicator)
        }
        activity.findViewById<CustomToolbar>(MailAppR.id.toolbar)?.title =
                getString(R.string.bonus_offline_toolbar_title)
    }

    /**
     * Fills the period, discount and full description, then clips the description to three lines
     * once it has been laid out and its line breaks are known.
     */
    private fun fillTermsOfAction() {
        // Formats with the device locale, so month abbreviations follow the user's language.
        val dateFormat = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
        requireView().findViewById<TextView>(MailAppR.id.action_period).text =
                getString(R.string.bonus_offline_action_period_template, dateFormat.format(bonus.dateFrom),
                        dateFormat.format(bonus.dateTo))
        requireView().findViewById<TextView>(MailAppR.id.discount_label).text =
                getString(R.string.bonus_offline_discount_label_text, bonus.discount)
        requireView().findViewById<TextView>(MailAppR.id.action_description).text = bonus.longDescription

        val readMore = getString(R.string.bonus_offline_read_more)
        requireView().findViewById<TextView>(MailAppR.id.action_description).viewTreeObserver.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    // Runs on the first global layout pass. The listener is removed at the end
                    // whether or not the text was clipped, so the clipping happens only once.
                    override fun onGlobalLayout() {
                        val view = view?.findViewById<TextView>(MailAppR.id.action_description)
                        view?.let { textView ->
                            val layout = textView.layout
                            // Clipping applies only to descriptions longer than three lines.
                            // Shorter ones keep their full text and get no link.
                            if (layout.lineCount > 3) {
                                // The link expands the text back to full length with an animation
                                // and reports the click to analytics.
                                val clickableText = readMore.asLinkSpan {
                                    animateDescriptionHeight()
                                    MailAppDependencies.analytics(context).bonusOfflineCardDetailsClicked(
                                            bonus.partner.name, getAccount())
                                }

                                // Shorten the third line until the ellipsis and the link fit into it
                                val ellipsisLength = textView.paint.measureText("… $clickableText")
                                // Line index 2 is the third line, the last one kept visible.
                                val lastLineStart = textView.layout.getLineStart(2)
                                var lastLineEnd = textView.layout.getLineEnd(2)
                                var width = textView.width.toFloat()
                                var lineLength = textView.paint.measureText(textView.text, lastLineStart, lastLineEnd)
                                // Drops one character at a time from the end of the third line
                                // until the free space after it holds the ellipsis and link. For
                                // example, with a 300 px wide view, a 280 px line and an 80 px
                                // suffix, characters are removed until the line measures at most
                                // 220 px.
                                while (width - lineLength < ellipsisLength) {
                                    --lastLineEnd
                                    width = textView.width.toFloat()
                                    lineLength = textView.paint.measureText(textView.text, lastLineStart, lastLineEnd)
                                }
                                // Everything after the shortened third line is cut off. toString
                                // drops any spans the text had before the ellipsis and link are
                                // appended.
                                textView.text = textView.text.subSequence(0, lastLineEnd).toString()
                                textView.append("… ")
                                textView.append(clickableText)
                                // Without LinkMovementMethod the ClickableSpan from asLinkSpan
                                // would not get touch events.
                                textView.movementMethod = LinkMovementMethod.getInstance()
                            }
                            textView.getViewTreeObserver().removeOnGlobalLayoutListener(this)
                        }
                    }
                })
    }

    /**
     * Adds one inflated row per shop to the addresses block, with a divider between rows but none
     * after the last one. Three shops give five children: shop, divider, shop, divider, shop.
     */
    private fun fillShopAddresses() {
        val addresses = bonus.partner.shops
        // The same dimension is used as the divider's left margin, so dividers start at the screen
        // padding instead of the block's edge.
        val padding: Int = resources.getDimensionPixelSize(R.dimen.bonus_offline_bonus_screen_padding)
        val dividerHeight: Int = resources.getDimensionPixelSize(R.dimen.bonus_offline_divider_height)
        // An empty shop list adds nothing and leaves the block empty.
        for (index in 0 until addresses.size) {
            // Inflated with the block as parent for layout params but not attached (false),
            // because addView attaches it below.
            val shopView = layoutInflater
                    .inflate(R.layout.bonus_shop_address_layout,
                            requireView().findViewById<LinearLayout>(MailAppR.id.addresses_block), false)
            shopView.findViewById<FontTextView>(MailAppR.id.short_address).text =
                    addresses[index].shortAddress
            val longAddress = addresses[index].longAddress
            // A blank long address hides its field entirely (GONE) instead of leaving an empty
            // line; working hours are handled the same way.
            if (longAddress.isBlank()) {
                shopView.findViewById<FontTextView>(MailAppR.id.long_address).visibility = View.GONE
            } else {
                shopView.findViewById<FontTextView>(MailAppR.id.long_address).text = longAddress
            }
            val workingHours = addresses[index].hours
            if (workingHours.isBlank()) {
                shopView.findViewById<FontTextView>(MailAppR.id.hours).visibility = View.GONE
            } else {
                shopView.findViewById<FontTextView>(MailAppR.id.hours).text =
                        addresses[index].hours
            }
            requireView().findViewById<LinearLayout>(MailAppR.id.addresses_block).addView(shopView)

            // Add divider
            if (index != addresses.size - 1) {
                requireView().findViewById<LinearLayout>(MailAppR.id.addresses_block)
                        .addView(createDivider(padding, dividerHeight))
            }
        }
    }

    /**
     * Builds a plain colored view of full width and the given height, inset from the left by
     * leftMargin.
     */
    private fun createDivider(leftMargin: Int, dividerHeight: Int): View {
        val divider = View(activity)
        divider.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.divider_grey))
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dividerHeight)
        params.setMargins(leftMargin, 0, 0, 0)
        divider.layoutParams = params
        return divider
    }

    private fun setupClickListeners() {
        // The barcode view is disabled in every state but LOADED_SUCCESSFULLY, so this fires only
        // while a barcode is shown.
        requireView().findViewById<ImageView>(MailAppR.id.barcode).setOnClickListener {
            (activity as BarcodeClickListener).onBarcodeClicked(bonus.promoCode)
            MailAppDependencies.analytics(context).bonusOfflineCardBarcodeClicked(bonus.partner.name, getAccount())
        }

        // Switches to the progress state before starting the request, so the button cannot be
        // pressed twice while a load is running.
        requireView().findViewById<FontButton>(MailAppR.id.load_barcode_button).setOnClickListener {
            setBarcodeState(BarcodeState.LOADING)
            loadBarcodeImage()
        }
    }

    /**
     * Both requests read from Glide's cache only and never go to the network. A cover that is not
     * cached is hidden by its listener, and a barcode that is not cached shows the load button,
     * without a toast.
     */
    private fun loadImages() {
        Glide.with(this)
                .load(bonus.promoImageUrl)
                .apply(RequestOptions.centerCropTransform().onlyRetrieveFromCache(true))
                .listener(createImageListener(requireView().findViewById<ImageView>(MailAppR.id.bonus_screen_cover_photo)))
                .into(requireView().findViewById<ImageView>(MailAppR.id.bonus_screen_cover_photo))

        Glide.with(this)
                .load(bonus.promoCode.barcodeUrl)
                .apply(RequestOptions().onlyRetrieveFromCache(true))
                .listener(createBarcodeListener(false))
                .into(requireView().findViewById<ImageView>(MailAppR.id.barcode))
    }

    /**
     * Loads the barcode over the network with credentials of the current account. Which
     * credentials depends on whether AuthenticatorConfig is available.
     */
    private fun loadBarcodeImage() {
        // The Account name is the mailbox login from getAccount. The type string must match a
        // registered account type, because getEnumByValue below looks it up.
        val account = Account(getAccount(), "com.my.mail")
        val authenticator = Authenticator.getAccountManagerWrapper(context)
        val lazyHeaderBuilder = LazyHeaders.Builder()

        var token: String? = null
        val authenticatorConfig = AuthenticatorConfig.getInstance()
        // In the access-token mode only the token is taken and no header is added. Otherwise an
        // auth token is sent as a Cookie built for the cookie domain of the account type.
        if (authenticatorConfig.isAvailable) {
            token = authenticator.peekAuthToken(account, "ru.pelraro.oauth2.access")
        } else {
            val authToken = authenticator.peekAuthToken(account, "ru.pelraro")
            val cookieDomain = Authenticator.ValidAccountTypes
                    .getEnumByValue(account.type).cookieDomain
            lazyHeaderBuilder
                    .addHeader("Cookie",
                            MailAccountConstants.createCookie(authToken, cookieDomain))
        }

        val trustedUrlsMatcher = TrustedUrlsMatcher(context)
        val barcodeUrl = bonus.promoCode.barcodeUrl

        // Credentials are attached only to URLs the matcher accepts; for any other URL no request
        // is made and the failed state is shown at once.
        if (trustedUrlsMatcher.matchTrustedUrl(barcodeUrl) != null) {
            // A non-empty token goes as an "access_token" query parameter. Otherwise the URL
            // carries whatever headers were built above, which is none in the access-token mode
            // when no token was found.
            val url: GlideUrl = if (token.isNullOrEmpty()) {
                GlideUrl(barcodeUrl, lazyHeaderBuilder.build())
            } else {
                GlideUrlWithQueryParameter(barcodeUrl,
                        "access_token", token)
            }

            // Unlike the cache-only request in loadImages, this listener shows a toast on failure,
            // since the user asked for the load.
            Glide.with(this)
                    .load(url)
                    .addListener(createBarcodeListener(true))
                    .into(requireView().findViewById<ImageView>(MailAppR.id.barcode))
        } else {
            log.e("You have to add URL $barcodeUrl into trusted URLs!")
            Toast.makeText(context, R.string.bonus_offline_barcode_loading_failed_toast, Toast.LENGTH_SHORT).show()
            setBarcodeState(BarcodeState.LOADING_FAILED)
        }
    }

    /**
     * Every state sets all six widgets, so the screen state does not depend on the previous one.
     * INVISIBLE keeps the barcode and code taking up space, so the card does not jump between
     * states, while GONE removes the button, label and progress bar from layout.
     */
    private fun setBarcodeState(barcodeState: BarcodeState) {
        when (barcodeState) {
            BarcodeState.LOADING -> {
                requireView().findViewById<ImageView>(MailAppR.id.barcode).visibility = View.INVISIBLE
                requireView().findViewById<TextView>(MailAppR.id.code).visibility = View.INVISIBLE
                requireView().findViewById<ImageView>(MailAppR.id.barcode).isEnabled = false
                requireView().findViewById<FontButton>(MailAppR.id.load_barcode_button).visibility = View.GONE
                requireView().findViewById<TextView>(MailAppR.id.click_to_load_barcode_label).visibility = View.GONE
                requireView().findViewById<ProgressBar>(MailAppR.id.load_barcode_progress).visibility = View.VISIBLE
            }
            BarcodeState.LOADED_SUCCESSFULLY -> {
                requireView().findViewById<ImageView>(MailAppR.id.barcode).visibility = View.VISIBLE
                requireView().findViewById<TextView>(MailAppR.id.code).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(MailAppR.id.barcode).isEnabled = true
                requireView().findViewById<FontButton>(MailAppR.id.load_barcode_button).visibility = View.GONE
                requireView().findViewById<TextView>(MailAppR.id.click_to_load_barcode_label).visibility = View.GONE
                requireView().findViewById<ProgressBar>(MailAppR.id.load_barcode_progress).visibility = View.GONE
            }
            BarcodeState.LOADING_FAILED -> {
                requireView().findViewById<ImageView>(MailAppR.id.barcode).visibility = View.INVISIBLE
                requireView().findViewById<TextView>(MailAppR.id.code).visibility = View.INVISIBLE
                requireView().findViewById<ImageView>(MailAppR.id.barcode).isEnabled = false
                requireView().findViewById<FontButton>(MailAppR.id.load_barcode_button).visibility = View.VISIBLE
                requireView().findViewById<TextView>(MailAppR.id.click_to_load_barcode_label).visibility = View.VISIBLE
                requireView().findViewById<ProgressBar>(MailAppR.id.load_barcode_progress).visibility = View.GONE
            }
        }
    }

    /**
     * Expands the clipped description to its full height. It measures the full text at the current
     * width with unbounded height, then animates the view's height from the clipped value to the
     * measured one.
     */
    private fun animateDescriptionHeight() {
        val currentHeight = requireView().findViewById<TextView>(MailAppR.id.action_description).height
        // The full text is restored before measuring, so measuredHeight below is the height of the
        // whole description, not of the three clipped lines.
        requireView().findViewById<TextView>(MailAppR.id.action_description).text = bonus.longDescription
        requireView().findViewById<TextView>(MailAppR.id.action_description).measure(
                View.MeasureSpec.makeMeasureSpec(requireView().findViewById<TextView>(MailAppR.id.action_description).measuredWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))

        val valueAnimator = ValueAnimator.ofInt(currentHeight, requireView().findViewById<TextView>(MailAppR.id.action_description).measuredHeight)
        valueAnimator.apply {
            // TextView.height pins both the minimum and the maximum height to the animated value
            // on every frame.
            addUpdateListener {
                requireView().findViewById<TextView>(MailAppR.id.action_description).height = it.animatedValue as Int
            }
            addListener(object : AnimatorListenerAdapter() {
                // Removes the fixed height left by the last animation frame and returns to
                // WRAP_CONTENT, so the view can resize later, for example on rotation or a font
                // change.
                override fun onAnimationEnd(animation: Animator?) {
                    requireView().findViewById<TextView>(MailAppR.id.action_description).maxHeight = Int.MAX_VALUE
                    requireView().findViewById<TextView>(MailAppR.id.action_description).minHeight = 0
                    val viewLayoutParams = requireView().findViewById<TextView>(MailAppR.id.action_description).layoutParams
                    viewLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    requireView().findViewById<TextView>(MailAppR.id.action_description).layoutParams = viewLayoutParams
                }
            })

            interpolator = FastOutSlowInInterpolator()
            // 200 ms; with FastOutSlowIn the growth starts quickly and slows near the full height.
            setDuration(200)
            start()
        }
    }

    /**
     * Sends one analytics event when the user scrolls shop rows into view that were hidden when
     * scrolling began. The row list is taken once, so it holds the shops and dividers added by
     * fillShopAddresses.
     */
    private fun trackScrollAnalytics() {
        val addressViews = getAddressViews()
        val scrollView = requireView().findViewById<ScrollView>(MailAppR.id.scroll_view)
        scrollView.viewTreeObserver.addOnScrollChangedListener(object : ViewTreeObserver.OnScrollChangedListener {
            // Index of the first row that was hidden at the first scroll callback; -1 means it has
            // not been recorded yet.
            private var lastVisibleIndex = -1

            override fun onScrollChanged() {
                val view = view?.findViewById<ScrollView>(MailAppR.id.scroll_view)
                view?.let { currentScrollView ->
                    if (lastVisibleIndex == -1) {
                        lastVisibleIndex = addressViews.indexOfFirst {
                            !isVisibleOnScreen(it)
                        }
                        if (lastVisibleIndex == -1) {
                            currentScrollView.viewTreeObserver.removeOnScrollChangedListener(this)
                        }
                        return
                    }

                    val lastNotVisibleIndex = addressViews.indexOfFirst {
                        !isVisibleOnScreen(it)
                    }
                    // No new row has appeared yet. Once the first hidden index moves past the
                    // recorded one (for example from 2 to 3), or every row becomes visible (-1),
                    // the event is sent.
                    if (lastNotVisibleIndex <= lastVisibleIndex && lastNotVisibleIndex != -1) {
                        return
                    } else {
                        // track only one event
                        MailAppDependencies.analytics(context).bonusOfflineSwipeAddress(bonus.partner.name, getAccount())
                        // Removing the listener here limits the event to once per view.
                        currentScrollView.viewTreeObserver.removeOnScrollChangedListener(this)
                    }
                }
            }

            // A row counts as visible only if it and its ancestors are shown and some part of it
            // lies inside the visible window area.
            private fun isVisibleOnScreen(view: View): Boolean =
                    when {
                        !view.isShown -> false
                        else -> view.getGlobalVisibleRect(Rect())
                    }
        })
    }

    /**
     * Collects every child of the addresses block, dividers included, in display order.
     */
    private fun getAddressViews(): List<View> {
        val result = mutableListOf<View>()
        for (addressViewIndex in 0 until requireView().findViewById<LinearLayout>(MailAppR.id.addresses_block).childCount) {
            val childAt = requireView().findViewById<LinearLayout>(MailAppR.id.addresses_block).getChildAt(addressViewIndex)
            result.add(childAt)
        }
        return result
    }

    /**
     * Returning true on failure stops Glide from putting an error drawable into the target; the
     * image view is hidden instead. Returning false on success lets Glide set the image as usual.
     */
    private fun createImageListener(imageView: View) = object : RequestListener<Drawable> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?,
                                  isFirstResource: Boolean): Boolean {
            imageView.visibility = View.GONE
            log.e("Loading image failed!", e)
            MailAppDependencies.analytics(context).bonusOfflineLoadingImage(bonus.partner.name, getAccount())
            return true
        }

        override fun onResourceReady(resource: Drawable?, model: Any?,
                                     target: Target<Drawable>?, dataSource: DataSource?,
                                     isFirstResource: Boolean): Boolean {
            log.d("Loading image has successfully finished!")
            return false
        }
    }

    /**
     * showErrorToast separates the silent cache-only attempt from a load the user asked for. Both
     * paths switch to LOADING_FAILED, which shows the load button, and both report the failure to
     * analytics.
     */
    private fun createBarcodeListener(showErrorToast: Boolean) = object : RequestListener<Drawable> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?,
                                  isFirstResource: Boolean): Boolean {
            if (showErrorToast) {
                Toast.makeText(context,
                        R.string.bonus_offline_barcode_loading_failed_toast, Toast.LENGTH_SHORT).show()
            }
            setBarcodeState(BarcodeState.LOADING_FAILED)
            log.e("Loading barcode failed!", e)
            MailAppDependencies.analytics(context).bonusOfflineLoadingBarcode(bonus.partner.name, getAccount())
            return true
        }

        override fun onResourceReady(resource: Drawable?, model: Any?,
                                     target: Target<Drawable>?, dataSource: DataSource?,
                                     isFirstResource: Boolean): Boolean {
            setBarcodeState(BarcodeState.LOADED_SUCCESSFULLY)
            log.d("Loading barcode has successfully finished!")
            return false
        }
    }

    /**
     * Builds the feedback URL from the remote configuration by adding the promo code and partner
     * name as question parameters and two flags set to "1", then hands it to the Navigator. The
     * result is observed on the main thread and run in the activity's context.
     */
    private fun openHelp(partnerName: String) {
        log.d("Opening help...")
        activity?.let { activity ->
            val configuration = ConfigurationRepository
                    .from(activity).configuration
            val settings = configuration.bonusOfflineSettings
            val navigator = Locator.from(activity).locate(Navigator::class.java)
            val urlBuilder: Uri.Builder = Uri.parse(settings.feedbackUrl).buildUpon()
                    .appendQueryParameter("fb.question.53191", bonus.promoCode.code)
                    .appendQueryParameter("fb.question.53193", bonus.partner.name)
                    .appendQueryParameter("not_submit", "1")
                    .appendQueryParameter("not_validate", "1")
            val uri = urlBuilder.build()
            log.d("URL for feedback: $uri")
            navigator.navigate(uri.toString()).observe(Schedulers.mainThread(),
                    PendingActionObserver(ActivityContextExecutor(activity)))
        }
        // Sent even when the fragment has no activity and no navigation took place.
        MailAppDependencies.analytics(context).bonusOfflineHelpClicked(partnerName, getAccount())
    }

    /**
     * The current mailbox login. It names the Account used for barcode credentials and identifies
     * the user in every analytics event.
     */
    private fun getAccount(): String {
        return CommonDataManager.from(context).mailboxContext.profile.login
    }

    /**
     * Wraps the whole string in one click span that keeps the link styling but removes the
     * underline. Clicks reach onClick only when the TextView uses LinkMovementMethod.
     */
    fun String.asLinkSpan(onClick: () -> Unit): SpannableString =
            SpannableString(this)
                    .apply {
                        setSpan(object : ClickableSpan() {
                            override fun updateDrawState(paint: TextPaint) {
                                super.updateDrawState(paint)
                                paint.isUnderlineText = false
                            }

                            override fun onClick(widget: View) {
                                onClick.invoke()
                            }

                        }, 0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    }

}
