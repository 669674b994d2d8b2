/*
 * Shows a payment plate whose content comes from a RedesignViewModel: bindModel fills a layout
 * that is inflated on first use, and it also adds and removes key/value text rows at run time. The
 * lazy view fields all go through rootLayout, so the first access to any of them inflates the
 * layout into this FrameLayout. bindModel saves the model's payment status in paymentStatus, and
 * triggerPrimaryAction reads it when the button is clicked. User actions go to the nullable
 * presenter. The map image and the photo list load only when getImageLoader finds a loader for the
 * presenter's title; without one, they are hidden.
 */
package ru.pelraro.ui.fragments.mailbox.plates.redesign

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import ru.pelraro.imageloader.BaseBitmapDownloadedCallback
import ru.pelraro.imageloader.ImageLoader
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.ui.DistanceItemDecoration
import ru.pelraro.ui.fragments.mailbox.plates.PlatePaymentStatus
import ru.pelraro.ui.fragments.mailbox.plates.PlatePresenter
import ru.pelraro.ui.fragments.mailbox.plates.redesign.chip.ChipAdapter
import ru.pelraro.uikit.utils.RoundCornersOutlineProvider
import ru.pelraro.utils.Locator

/**
 * Builds no views in the constructor, so the layout appears only when bindModel (or any other
 * access to a lazy view) first runs.
 */
class RedesignedPlate @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr),
    PhotosAdapter.OnPhotoClickListener {

    /**
     * May be null; every call on it is null-safe, so clicks and image loads simply do nothing
     * while it is unset.
     */
    var presenter: PlatePresenter? = null

    /**
     * Inflating with attachToRoot true adds the layout to this FrameLayout, and the root is then
     * looked up in that tree, so this runs once, on first access.
     */
    private val rootLayout by lazy {
        LayoutInflater.from(context).inflate(R.layout.redesign_payment_plate, this, true)
        findViewById<ConstraintLayout>(R.id.redesigned_plate_root)
    }

    private val mapView by lazy {
        rootLayout.findViewById<ImageView>(R.id.map)
    }

    private val amountView by lazy {
        rootLayout.findViewById<TextView>(R.id.amount)
    }

    /**
     * The strikethrough paint flag is set once, when the view is first accessed, and stays set for
     * every later bind.
     */
    private val strikethroughView by lazy {
        rootLayout.findViewById<TextView>(R.id.strikethrough_amount).apply {
            paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }
    }

    private val logoView by lazy {
        rootLayout.findViewById<ImageView>(R.id.logo)
    }

    private val descriptionView by lazy {
        rootLayout.findViewById<TextView>(R.id.description)
    }

    private val chipsRecyclerView by lazy {
        rootLayout.findViewById<RecyclerView>(R.id.chips_recycler_view)
    }

    private val payButtonContainer by lazy {
        rootLayout.findViewById<ViewGroup>(R.id.pay_button_container)
    }

    private val primaryButton by lazy {
        rootLayout.findViewById<Button>(R.id.primary_button)
    }

    private val googlePayButton by lazy {
        rootLayout.findViewById<View>(R.id.google_pay_button)
    }

    private val progressBar by lazy {
        rootLayout.findViewById<View>(R.id.progress_bar)
    }

    private val changePaymentMethodView by lazy {
        rootLayout.findViewById<View>(R.id.change_payment_method)
    }

    private val photosRecyclerView by lazy {
        rootLayout.findViewById<RecyclerView>(R.id.photos_recycler_view)
    }

    /**
     * Set on each bindModel and read at click time, so the primary button acts on the status of
     * the latest bind; until the first bind it is Default.
     */
    private var paymentStatus: PlatePaymentStatus = PlatePaymentStatus.Default()

    /**
     * Key, value and barrier views added by the last bindKeyValues, removed on the next one.
     */
    private val keyValueViews = mutableListOf<View>()

    /**
     * Only one action button is shown for a Default status; UnknownYet hides both buttons.
     */
    private fun bindDefaultStatus(status: PlatePaymentStatus.Default) {
        when (val actionView = status.actionView) {
            is PlatePaymentStatus.ActionView.TraditionalPayButton -> {
                primaryButton.visibility = VISIBLE
                googlePayButton.visibility = GONE
                primaryButton.text = context.getString(actionView.textInButton)
                primaryButton.setBackgroundColor(ContextCompat.getColor(context, R.color.contrast_primary))
                primaryButton.setTextColor(ContextCompat.getColor(context, R.color.white))
            }
            is PlatePaymentStatus.ActionView.GooglePayButton -> {
                primaryButton.visibility = GONE
                googlePayButton.visibility = VISIBLE
            }
            is PlatePaymentStatus.ActionView.UnknownYet -> {
                primaryButton.visibility = GONE
                googlePayButton.visibility = GONE
            }
        }
    }

    /**
     * Uses the inverted colours (white background, contrast text) to set this state apart from the
     * Default pay button.
     */
    private fun showAwaitingStatus() {
        primaryButton.visibility = VISIBLE
        googlePayButton.visibility = GONE
        primaryButton.text = context.getString(R.string.mailview_plate_update_payment_status)
        primaryButton.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        primaryButton.setTextColor(ContextCompat.getColor(context, R.color.contrast_primary))
    }

    /**
     * When the receipt flag is false, the button is hidden but its text and colours are still set,
     * so they are ready if a later bind shows it.
     */
    private fun showReceiptStatus(visible: Boolean) {
        primaryButton.visibility = if (visible) VISIBLE else GONE
        googlePayButton.visibility = GONE
        primaryButton.text = context.getString(R.string.mailview_plate_view_receipt)
        primaryButton.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        primaryButton.setTextColor(ContextCompat.getColor(context, R.color.contrast_primary))
    }

    /**
     * Rebinds the whole plate, so it can be called again on the same view with a new model; each
     * step sets visibility for both its present and its absent case.
     */
    fun bindModel(model: RedesignViewModel) {
        bindBackground(model)
        bindMap(model)
        bindLogo(model)
        bindStrikethroughAmount(model)
        bindDescription(model)
        bindChips(model)
        bindPhotos(model)
        amountView.text = model.amount
        changePaymentMethodView.visibility =
            if (model.allowChangePaymentMethod) VISIBLE else GONE
        // Clears any progress shown by a previous Awaiting retry click.
        progressBar.visibility = GONE

        // Stored before the buttons are configured so that triggerPrimaryAction matches the label
        // the user sees.
        paymentStatus = model.paymentStatus
        when (val status = model.paymentStatus) {
            is PlatePaymentStatus.Default -> bindDefaultStatus(status)
            PlatePaymentStatus.Awaiting -> showAwaitingStatus()
            PlatePaymentStatus.Success -> showReceiptStatus(model.hasReceiptPaid)
        }

        // Runs after the other steps because it changes the constraints of photosRecyclerView and
        // places rows below changePaymentMethodView.
        bindKeyValues(model)
        setClickListeners()
        applyOutlines()
    }

    private fun bindBackground(model: RedesignViewModel) {
        rootLayout.setBackgroundResource(
            when (model.background) {
                RedesignViewModel.Background.ORDINARY ->
                    R.drawable.payment_plate_ordinary_bg
                RedesignViewModel.Background.ALERT ->
                    R.drawable.payment_plate_alert_bg
            }
        )
    }

    /**
     * Shows the map view right away, but the image itself waits for the first layout pass.
     */
    private fun bindMap(model: RedesignViewModel) {
        mapView.visibility = if (model.withMap) VISIBLE else GONE
        if (model.withMap) {
            // The map image is requested only once the view's size is known.
            mapView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // Removes itself on the first callback, so one bind requests the map at most
                    // once.
                    v.removeOnLayoutChangeListener(this)
                    val width = v.width
                    val height = v.height
                    val message = presenter?.formatMessage(width, height)
                    val imageLoader = getImageLoader()
                    // A blank message from the presenter or a missing loader hides the map instead
                    // of leaving an empty image.
                    if (message.isNullOrBlank() || imageLoader == null) {
                        mapView.visibility = GONE
                    } else {
                        imageLoader.loadBitmapAccountDownloader(
                            message,
                            BaseBitmapDownloadedCallback(mapView),
                            width,
                            height,
                            context,
                            null
                        )
                    }
                }
            })
        }
    }

    private fun bindLogo(model: RedesignViewModel) {
        if (model.logo != null) {
            logoView.visibility = VISIBLE
            logoView.setImageResource(model.logo)
        } else {
            logoView.visibility = GONE
        }
    }

    /**
     * Whitespace-only text counts as absent, as in bindDescription.
     */
    private fun bindStrikethroughAmount(model: RedesignViewModel) {
        if (model.strikethroughAmount.isNullOrBlank()) {
            strikethroughView.visibility = GONE
        } else {
            strikethroughView.visibility = VISIBLE
            strikethroughView.text = model.strikethroughAmount
        }
    }

    private fun bindDescription(model: RedesignViewModel) {
        if (model.description.isNullOrBlank()) {
            descriptionView.visibility = GONE
        } else {
            descriptionView.visibility = VISIBLE
            descriptionView.text = model.description
        }
    }

    /**
     * Each bind gets a new horizontal layout manager, spacing decoration and ChipAdapter for the
     * model's chips.
     */
    private fun bindChips(model: RedesignViewModel) {
        if (model.chips.isEmpty()) {
            chipsRecyclerView.visibility = GONE
        } else {
            chipsRecyclerView.apply {
                visibility = VISIBLE
                clearItemDecorations(this)
                layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                addItemDecoration(
                    DistanceItemDecoration(
                        context.resources.getDimensionPixelSize(R.dimen.payment_plate_space_between_chips),
                        0
                    )
                )
                adapter = ChipAdapter(model.chips)
            }
        }
    }

    private fun clearItemDecorations(recyclerView: RecyclerView) {
        for (index in 0 until recyclerView.itemDecorationCount) {
            recyclerView.removeItemDecorationAt(index)
        }
    }

    /**
     * Rows are chained downward: the first key sits below changePaymentMethodView and each later
     * key sits below the previous value. For example, with two pairs, key1 is below
     * changePaymentMethodView, key2 is below value1, and the photo list is attached below value2.
     */
    private fun bindKeyValues(model: RedesignViewModel) {
        // Drops the rows and barrier from the previous bind so that repeated binds do not stack
        // duplicate rows.
        keyValueViews.forEach { rootLayout.removeView(it) }
        keyValueViews.clear()
        // If there are no pairs, this stays as the anchor, and photos attach directly below
        // changePaymentMethodView.
        var precedingViewId = changePaymentMethodView.id
        if (!model.keyValuePairs.isNullOrEmpty()) {
            // Holds only key ids, so the barrier tracks the widest key and all values start in one
            // column.
            val viewsIds = mutableSetOf<Int>()
            // Values are aligned to a barrier placed at the end of all key views.
            val barrierId = View.generateViewId()
            // getDimension returns pixels, so the size is applied with COMPLEX_UNIT_PX to avoid
            // scaling it a second time.
            val textSize = resources.getDimension(R.dimen.payment_plate_key_value_text_size)
            val keyTextColor = ContextCompat.getColor(context, R.color.text_secondary)
            val valueTextColor = ContextCompat.getColor(context, R.color.text)
            model.keyValuePairs.forEach { (key, value) ->
                val keyView = TextView(context).apply {
                    id = View.generateViewId()
                    text = key
                    setTextColor(keyTextColor)
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                }
                rootLayout.addView(keyView)
                keyValueViews.add(keyView)
                viewsIds.add(keyView.id)

                val valueView = TextView(context).apply {
                    id = View.generateViewId()
                    text = value
                    setTextColor(valueTextColor)
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
                    // Width 0 means match-constraints in ConstraintLayout, so the value fills the
                    // space between the barrier and the container end.
                    layoutParams = ViewGroup.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                }
                rootLayout.addView(valueView)
                keyValueViews.add(valueView)

                // Clones the current constraints of the whole root, adds this row and applies it
                // back, so constraints set earlier survive.
                ConstraintSet().also {
                    it.clone(rootLayout)
                    it.connect(
                        keyView.id,
                        ConstraintSet.START,
                        payButtonContainer.id,
                        ConstraintSet.START
                    )
                    // ConstraintSet margins are in pixels, so this gap is 40 px, not dp.
                    it.connect(
                        keyView.id,
                        ConstraintSet.TOP,
                        precedingViewId,
                        ConstraintSet.BOTTOM,
                        40
                    )
                    it.setHorizontalBias(keyView.id, 0f)
                    // The value starts 40 px after the barrier, which sits at the end of the
                    // widest key.
                    it.connect(
                        valueView.id,
                        ConstraintSet.START,
                        barrierId,
                        ConstraintSet.END,
                        40
                    )
                    it.connect(
                        valueView.id,
                        ConstraintSet.TOP,
                        keyView.id,
                        ConstraintSet.TOP
                    )
                    it.connect(
                        valueView.id,
                        ConstraintSet.END,
                        payButtonContainer.id,
                        ConstraintSet.END
                    )
                    it.setHorizontalBias(valueView.id, 0f)
                    it.applyTo(rootLayout)
                }

                // The next key hangs from this value, so a value that wraps onto several lines
                // pushes later rows down.
                precedingViewId = valueView.id
            }

            // Added after all rows and also kept in keyValueViews, so the next bind removes it
            // together with the rows.
            Barrier(context).also {
                it.id = barrierId
                it.referencedIds = viewsIds.toIntArray()
                it.type = Barrier.END
                rootLayout.addView(it)
                keyValueViews.add(it)
            }
        }

        // Runs even when there are no pairs, so photos re-attach to changePaymentMethodView after
        // a model that had rows.
        ConstraintSet().also {
            it.clone(rootLayout)
            it.connect(
                photosRecyclerView.id,
                ConstraintSet.TOP,
                precedingViewId,
                ConstraintSet.BOTTOM
            )
            it.applyTo(rootLayout)
        }
    }

    /**
     * Disabled hides the list; the other two cases differ only in the authentication flag passed
     * to PhotosAdapter.
     */
    private fun bindPhotos(model: RedesignViewModel) {
        when (val photos = model.photos) {
            RedesignViewModel.Photos.Disabled ->
                photosRecyclerView.visibility = GONE
            is RedesignViewModel.Photos.NoAuth ->
                bindPhotoList(photos.urls, withBasicAuthentication = false)
            is RedesignViewModel.Photos.WithAuth ->
                bindPhotoList(photos.urls, withBasicAuthentication = true)
        }
    }

    /**
     * Without a loader (no presenter or a blank title), the list is hidden whatever the URLs are.
     */
    private fun bindPhotoList(urls: List<String>, withBasicAuthentication: Boolean) {
        val imageLoader = getImageLoader()
        if (imageLoader == null) {
            photosRecyclerView.visibility = GONE
        } else {
            val adapter = PhotosAdapter(
                imageLoader,
                this@RedesignedPlate,
                urls,
                withBasicAuthentication
            )
            photosRecyclerView.apply {
                visibility = VISIBLE
                clearItemDecorations(this)
                layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                addItemDecoration(
                    DistanceItemDecoration(
                        context.resources.getDimensionPixelSize(R.dimen.payment_plate_space_between_photos),
                        0
                    )
                )
                this.adapter = adapter
            }
        }
    }

    /**
     * Passes the tapped photo's adapter position to the presenter.
     */
    override fun onPhotoClick(position: Int) {
        presenter?.onTabSelected(position)
    }

    private fun setClickListeners() {
        mapView.setOnClickListener {
            presenter?.onRefresh()
        }
        // The action is chosen at click time from paymentStatus, not when the listener is set.
        primaryButton.setOnClickListener {
            triggerPrimaryAction()
        }
        googlePayButton.setOnClickListener {
            presenter?.onBackPressed()
        }
        // Flips each button independently; from Default with the traditional button, primary
        // visible and Google Pay gone become swapped, while from UnknownYet both hidden buttons
        // become visible.
        changePaymentMethodView.setOnClickListener {
            primaryButton.visibility = if (primaryButton.visibility == VISIBLE) GONE else VISIBLE
            googlePayButton.visibility = if (googlePayButton.visibility == VISIBLE) GONE else VISIBLE
        }
    }

    /**
     * Only the Awaiting branch switches to the progress state; the other branches leave the
     * buttons as they are.
     */
    private fun triggerPrimaryAction() {
        when (paymentStatus) {
            is PlatePaymentStatus.Default ->
                presenter?.onPayClicked()
            PlatePaymentStatus.Awaiting -> {
                presenter?.onRetry()
                showProgress()
            }
            PlatePaymentStatus.Success ->
                presenter?.onAttached()
        }
    }

    /**
     * Returns null when the presenter or its title is missing or blank; otherwise it asks the
     * repository found through Locator for a loader keyed by that title.
     */
    private fun getImageLoader(): ImageLoader? {
        val title = presenter?.title
        if (title.isNullOrBlank()) {
            return null
        }
        return Locator.from(context)
            .locate(ImageLoaderRepository::class.java)
            .getImageLoader(title)
    }

    /**
     * Hides both action buttons so the user cannot click again until the next bindModel resets
     * progressBar.
     */
    private fun showProgress() {
        progressBar.visibility = VISIBLE
        primaryButton.visibility = GONE
        googlePayButton.visibility = GONE
    }

    /**
     * Clipping to the outline makes the background and content follow the rounded corners, not
     * just the shadow.
     */
    private fun applyOutlines() {
        val cornerRadius = context.resources.getDimension(R.dimen.payment_plate_radius)
        rootLayout.run {
            clipToOutline = true
            outlineProvider = RoundCornersOutlineProvider(cornerRadius)
        }
        val buttonCornerRadius = context.resources.getDimension(R.dimen.payment_plate_pay_button_radius)
        primaryButton.run {
            clipToOutline = true
            outlineProvider = RoundCornersOutlineProvider(buttonCornerRadius)
        }
    }
}
