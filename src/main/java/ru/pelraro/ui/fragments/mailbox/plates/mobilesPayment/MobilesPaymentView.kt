/*
 * A collapsible plate that shows a mobile top-up offer with a balance threshold line, a phone
 * number and a provider logo. The delegate creates it, passes a MobilesPaymentViewModel to
 * setViewModel and then assigns presenter. bindViewModel fills the texts, starts the logo load and
 * sets the container height and arrow angle for the expanded or collapsed state. The overrides
 * give DropDownPlate its container, arrow, content view and animated views, and taps on the
 * collapsed area and the button go to the presenter.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mobilesPayment

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import ru.pelraro.mailapp.R
import ru.pelraro.ui.fragments.mailbox.plates.DropDownPlate
import ru.pelraro.uikit.view.FontButton
import ru.pelraro.uikit.view.FontTextView
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "MobilesPaymentView", logLevel = Level.D)
class MobilesPaymentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : DropDownPlate(context, attrs, defStyle) {
    private var viewModel: MobilesPaymentViewModel? = null

    /**
     * Both click listeners set in init call this, so it must be assigned before either fires;
     * reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: MobilesPaymentViewPresenter

    /**
     * Handed to the parent as the views to animate, and built anew on each read.
     */
    val expandableTextViews
        get() = arrayOf(
            phoneNumber,
            providerNumber
        )

    fun setViewModel(viewModel: MobilesPaymentViewModel?) {
        this.viewModel = viewModel
        this.viewModel?.let { bindViewModel(it) }
    }

    override fun isExpanded(): Boolean {
        // Reports expanded when the container is taller than the collapsed content height; after
        // bindViewModel applies the collapsed height, the two are equal and this gives false.
        return findViewById<ConstraintLayout>(R.id.main_content).height > getContentHeight()
    }

    init {
        addView(
            View.inflate(
                context,
                com.my.mail.R.layout.mailview_mobiles_payment_view, null
            )
        )
        // Tapping the collapsed area asks the presenter to toggle, and the presenter picks the
        // direction from the current visibility.
        findViewById<View>(R.id.collapsedTextContentContainer)
            .setOnClickListener {
                presenter.onViewCreated()
            }
        mobilesPaymentCloseCallButton.setOnClickListener { presenter.onCloseClicked() }
    }

    override fun getAnimatedViews(): Array<View> =
        expandableTextViews as Array<View>

    override fun getContainer(): ViewGroup = findViewById(R.id.main_content)

    override fun getArrowView(): View = findViewById(R.id.arrow_expand_content)

    override fun getContentView(): View = findViewById(R.id.hidden_content_divider)

    private val detailsContainer
        get() = findViewById<ConstraintLayout>(R.id.main_content)

    private val arrow
        get() = findViewById<ImageView>(R.id.arrow_expand_content)

    private val mobilesPaymentCloseCallButton
        get() = findViewById<FontButton>(R.id.mobilesPaymentCloseCallButton)

    private val providerLogo
    get() = findViewById<ImageView>(R.id.logo)

    private val collapsedDescription
        get() = findViewById<FontTextView>(R.id.amount)

    private val phoneNumber
        get() = findViewById<FontTextView>(R.id.phoneNumber)

    private val providerNumber
        get() = findViewById<FontTextView>(R.id.phone_number)

    private fun bindViewModel(viewModel: MobilesPaymentViewModel) {
        loadLogo(viewModel.providerLogoUrl)

        collapsedDescription.text =
            context.getString(com.my.mail.R.string.mobiles_payment_view_balance_less_than, viewModel.rechargeThreshold)

        providerNumber.text = viewModel.phoneNumber

        if (viewModel.showExpanded) {
            // WRAP_CONTENT lets the container grow to fit all its rows, and the arrow is turned
            // half a circle to point the other way.
            detailsContainer.layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
            arrow.rotation = -180f
        } else {
            detailsContainer.layoutParams.height = getContentHeight()
            arrow.rotation = 0f
        }

        // The layout params were changed in place, so a new layout pass is requested for the
        // height to take effect.
        detailsContainer.requestLayout()
    }
    private fun loadLogo(url: String?) {
        Glide.with(providerLogo)
            .load(url)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    providerLogo.visibility = GONE
                    // Returning true tells Glide the failure is handled, so no error drawable is
                    // put into the view and the logo is hidden instead.
                    return true
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets Glide set the loaded drawable into providerLogo as
                    // usual.
                    return false
                }
            }).into(providerLogo)
    }
}
