/*
 * A full-screen dialog fragment that points at one toolbar item, named by a string argument, with
 * a pulsing circle, a round background, an arrow, a title and a description placed around that
 * item's on-screen center. onCreateView finds the toolbar view through PromoteMenuHelper and
 * records its center in lastPoint. It then registers pre-draw listeners: one on the toolbar view
 * refreshes lastPoint while the view moves, and one on the container translates every element
 * until the background reaches its computed spot. adjust derives each position from lastPoint
 * relative to the container's screen location. Container taps, pulsar taps and cancellation all
 * record the promo as dismissed through notifyPromoDismissed.
 */
package ru.pelraro.ui.fragments.mailbox

import android.content.Context
import android.content.DialogInterface
import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.my.mail.R
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.ui.fragments.adapter.PlateStatePreference
import ru.pelraro.ui.fragments.tutorial.AvatarsSize
import ru.pelraro.ui.fragments.tutorial.pulsarView.AnimationType
import ru.pelraro.ui.fragments.tutorial.pulsarView.PulsarCircleView
import ru.pelraro.ui.fragments.tutorial.pulsarView.PulsarFull
import ru.pelraro.utils.calculateAbsolutePointOfCenter

class ToolbarPromoteDialog : BasePromoteDialog() {

    /**
     * Empty when no argument was passed, in which case onCreateView dismisses at once.
     */
    private val resToPromote by lazy { arguments?.getString("RES_TO_PROMOTE") ?: "" }
    private var promoMenuView: View? = null
    private lateinit var promoContainer: ViewGroup
    /**
     * Absolute screen center of the promoted toolbar view; every computed position depends on it,
     * and it stays (0,0) until watchViewPosition stores the first value.
     */
    private var lastPoint: Point = Point(0, 0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The dialog is not restored after the fragment has been recreated
        val shouldBeDismissed = savedInstanceState?.getBoolean("EXTRA_SHOULD_BE_DISMISSED", false) == true
        // onSaveInstanceState always writes this flag as true, so any instance rebuilt from saved
        // state closes itself.
        if (shouldBeDismissed) {
            dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The texts are set before any checks, so a valid view is returned even on the paths that
        // call dismiss below.
        val fullScreenView = inflater.inflate(R.layout.toolbar_promo_dialog, container, false)
        fullScreenView.findViewById<TextView>(R.id.feature_description)
            .setText(R.string.promo_feature_description)
        fullScreenView.findViewById<TextView>(R.id.feature_title)
            .setText(R.string.promo_feature_title)

        promoContainer = fullScreenView.findViewById(R.id.promo_container)

        val activity = activity
        if (resToPromote.isEmpty() || activity == null) {
            dismiss()
        } else {
            promoContainer.setOnClickListener {
                notifyPromoDismissed()
                MailAppDependencies.analytics(activity).inMailPromoAction("void")
                dismiss()
            }
            val context: Context = activity
            // A view is found only when the hosting activity implements
            // PromoteMenuHelper.ToolbarActivity; otherwise promoMenuView stays null and the dialog
            // dismisses.
            val resId = PromoteMenuHelper.findResourceId(context, resToPromote)
            val toolbar = this.activity as? PromoteMenuHelper.ToolbarActivity
            promoMenuView = if (toolbar != null) {
                PromoteMenuHelper(context, toolbar).findToolbarView(resId)
            } else {
                null
            }

            // A local copy lets the nullable var property be smart-cast.
            val promoMenuView = promoMenuView
            if (promoMenuView != null) {
                // Order matters: the pulsar must exist before adjust runs so it gets positioned,
                // and watchViewPosition must set lastPoint before installPreDrawAdjuster reads it.
                addPulsarView(promoContainer)
                watchViewPosition(promoMenuView)
                installPreDrawAdjuster()
            } else {
                dismiss()
            }
        }
        return fullScreenView
    }

    /**
     * Adjusts once immediately, then on each container pre-draw; every call adds a fresh
     * PromoDialogElementsAdjuster, which removes itself once nothing is misplaced.
     */
    private fun installPreDrawAdjuster() {
        adjust(promoContainer)
        promoContainer.viewTreeObserver.addOnPreDrawListener(PromoDialogElementsAdjuster(promoContainer))
    }

    // Re-adjusts the promo elements while the promoted toolbar view keeps moving
    private fun watchViewPosition(promoMenuView: View) {
        // Stores the view's current absolute center in lastPoint and returns true only when it
        // differs from the previously stored one.
        fun View.updatePosition(): Boolean {
            val point = calculateAbsolutePointOfCenter()
            return if (lastPoint != point) {
                lastPoint = point
                true
            } else {
                false
            }
        }
        promoMenuView.updatePosition()

        // While the center keeps changing between frames, the adjuster is reinstalled so the
        // elements follow; the first unchanged frame removes this listener, so later movement is
        // not tracked.
        promoMenuView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener{
            override fun onPreDraw(): Boolean {
                if (promoMenuView.updatePosition()) {
                    installPreDrawAdjuster()
                } else {
                    promoMenuView.viewTreeObserver.removeOnPreDrawListener(this)
                }
                return true
            }

        })
    }

    /**
     * Keeps translating on every frame until adjust reports that background_shape already sits at
     * its target.
     */
    private inner class PromoDialogElementsAdjuster(private val promoContainer: ViewGroup) : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            val adjusted = adjust(promoContainer)
            if (!adjusted) {
                promoContainer.viewTreeObserver.removeOnPreDrawListener(this)
            }
            return true
        }
    }

    private fun addPulsarView(promoContainer: ViewGroup) {
        // Prevents a second pulsar from being added on repeated calls.
        if (promoContainer.findViewById<View>(R.id.promo_pulsar_view) != null) {
            return
        }
        val context: Context = activity!!
        val view = PulsarCircleView(context)
        val lightColor = ContextCompat.getColor(view.context, R.color.promo_pulsar)
        val pulsarFull: AnimationType<PulsarFull.Param> = AnimationType.PulsarFullType(lightColor)
        val pulsarDouble = AnimationType.PulsarDoubleType(pulsarFull, 350L, view.resources.getDimensionPixelSize(R.dimen.pulsar_view_border))
        view.setStrategy(pulsarDouble.createStrategy(AvatarsSize.SMALL.getSize(view.context), view.context))
        // Whether the pulse animates is controlled by a boolean resource.
        view.setRunning(view.context.resources.getBoolean(R.bool.show_pulsar_on_promo))
        view.id = R.id.promo_pulsar_view
        view.setOnClickListener { performMenuClick() }

        promoContainer.addView(view)
    }

    /**
     * Forwards the tap to the real toolbar view, then records dismissal and closes; does nothing
     * if either the toolbar view or the activity is gone.
     */
    private fun performMenuClick() {
        val promoMenuView = promoMenuView
        val activity = activity
        if (promoMenuView != null && activity != null) {
            // Analytics is reported only when this helper check returns true; the click itself is
            // always performed.
            if (PromoteMenuHelper.isNotActionMenuItemView(promoMenuView)) {
                MailAppDependencies.analytics(activity).inMailPromoAction("menu")
            }
            promoMenuView.performClick()
            notifyPromoDismissed()
            dismiss()
        }
    }

    private fun notifyPromoDismissed() {
        val activity = activity
        if (activity != null) {
            // Only the mute action has an extra side effect: its plate preference is closed as
            // well.
            if ("toolbar_mailview_action_mute" == resToPromote) {
                PlateStatePreference(context, "mute_notification_plate_id").markAsClosed()
            }

            // Reached from container taps, pulsar taps and cancellation alike.
            PromoteMenuHelper.setPromoProgress(activity, resToPromote, PromoteMenuHelper.PromoProgress.FULLSCREEN_DISMISSED)
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        context?.let {
            MailAppDependencies.analytics(it).inMailPromoAction("cancel")
        }
        notifyPromoDismissed()
    }

    // Handles touches only inside the circle inscribed into the view
    private inner class RoundTouchDetector : View.OnTouchListener {

        private var pressed = false

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            // Despite the name this is the view-local center; the radius is half the width, so for
            // a 200x100 view the center is (100,50) with radius 100.
            val viewRadius = Point(v.width / 2, v.height / 2)

            val eventPoint = Point(event.x.toInt(), event.y.toInt())
            val inside = eventPoint.isInsideCircle(viewRadius, v.width / 2)

            // A down inside starts a press; an up or cancel after such a press logs "background"
            // and consumes the event, while a down outside returns false so the touch is not
            // consumed.
            when (event.action) {
                MotionEvent.ACTION_DOWN -> if (inside) {
                    pressed = true
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (pressed) {
                        context?.let {
                            MailAppDependencies.analytics(it).inMailPromoAction("background")
                        }
                        pressed = false
                        return true
                    }
                }
            }

            return pressed
        }

        /**
         * Compares squared distances; e.g. center (50,50), point (80,90): diff (-30,-40),
         * 900+1600=2500 ≤ 2500 for radius 50, so the edge counts as inside.
         */
        private fun Point.isInsideCircle(center: Point, radius: Int): Boolean {
            val diff: Point = center.minus(this)
            return diff.x * diff.x + diff.y * diff.y <= radius * radius
        }
    }

    /**
     * Returns false without changes when background_shape is already in place, which is what stops
     * the adjuster; subtracting the container's screen location makes all translations
     * container-relative.
     */
    fun adjust(promoContainer: ViewGroup): Boolean {
        val containerLocation = IntArray(2)
        promoContainer.getLocationOnScreen(containerLocation)
        val containerPoint = Point(containerLocation[0], containerLocation[1])

        val elemToAlign = promoContainer.findViewById<View>(R.id.background_shape)
        // Holds the full size, not a radius; roundAnchor halves it to center the element on
        // lastPoint.
        val elemRadius = Point(elemToAlign.width, elemToAlign.height)
        if (!elemToAlign.isMisplaced { elemRadius.roundAnchor(containerPoint) }) {
            return false
        }

        // Each time the element is moved, a new detector replaces the previous one.
        elemToAlign.setOnTouchListener(RoundTouchDetector())
        applyTranslation(elemToAlign) { elemRadius.roundAnchor(containerPoint) }

        promoContainer.findViewById<PulsarCircleView>(R.id.promo_pulsar_view)
            ?.let { pulsar ->
                applyTranslation(pulsar) { computeAnchor(containerPoint) }
            }

        val arrow = promoContainer.findViewById<View>(R.id.arrow)
        applyTranslation(arrow) { computeArrowPoint(containerPoint, this) }

        val title = promoContainer.findViewById<View>(R.id.feature_title)
        applyTranslation(title) { computeTitlePoint(containerPoint, arrow, this) }

        val detailDescription = promoContainer.findViewById<View>(R.id.feature_description)
        applyTranslation(detailDescription) { computeTextPoint(containerPoint, arrow, title) }
        return true
    }

    /**
     * Example: lastPoint (500,100), container at (0,24), element 80x80 gives (500,76) - (40,40) =
     * (460,36), centering the element on the toolbar view.
     */
    private fun Point.roundAnchor(containerPoint: Point): Point {
        return (lastPoint - containerPoint) - this.half()
    }

    private fun computeAnchor(containerPoint: Point): Point {
        return (lastPoint - containerPoint) - pulsarSize().half()
    }

    /**
     * A square whose side is the small avatar size plus the border on both sides, matching the
     * pulsar's strategy size.
     */
    private fun pulsarSize(): Point {
        val context = context ?: throw IllegalStateException()
        return (AvatarsSize.SMALL.getSize(context) + (context.resources.getDimensionPixelSize(R.dimen.pulsar_view_border) * 2))
            .diagonalPoint()
    }

    /**
     * Puts the arrow's right edge arrow_margin_right left of the pulsar's left edge, with its top
     * a quarter of its height above the pulsar's vertical center.
     */
    private fun computeArrowPoint(containerPoint: Point, arrow: View): Point {
        return (computeAnchor(containerPoint) - Point(context!!.resources.getDimensionPixelSize(R.dimen.arrow_margin_right), 0) -
                Point(arrow.width, (arrow.height / 4) - pulsarSize().half().y))
    }

    /**
     * The title's right edge is title_margin_right left of the arrow; its top is one arrow height
     * below the arrow's top, raised by title_margin_top.
     */
    private fun computeTitlePoint(containerPoint: Point, arrow: View, title: View): Point {
        return (
                computeArrowPoint(containerPoint, arrow) - Point(title.width, 0) -
                        Point(context!!.resources.getDimensionPixelSize(R.dimen.title_margin_right), 0) -
                        Point(0, context!!.resources.getDimensionPixelSize(R.dimen.title_margin_top)) -
                        Point(0, -arrow.height)
                )
    }

    /**
     * The description shares the title's x and starts text_margin_top below the title's bottom.
     */
    private fun computeTextPoint(containerPoint: Point, arrow: View, title: View): Point {
        return (
                computeTitlePoint(containerPoint, arrow, title) +
                        Point(0, context!!.resources.getDimensionPixelSize(R.dimen.text_margin_top)) +
                        Point(0, title.height)
                )
    }

    /**
     * The current x and y already include translation and are truncated to ints before comparing
     * with the target.
     */
    private fun View.isMisplaced(newPosition:() -> Point): Boolean {
        val expectedPoint = newPosition()
        return this.x.toInt() != expectedPoint.x || this.y.toInt() != expectedPoint.y
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean("EXTRA_SHOULD_BE_DISMISSED", true)
        super.onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * Each operator builds a new Point, so neither operand is changed.
         */
        operator fun Point.plus(p: Point): Point = Point(this).apply { offset(p.x, p.y) }
        operator fun Point.minus(p: Point): Point = Point(this).apply { offset(-p.x, -p.y) }
        /**
         * Integer division truncates: (81,81) becomes (40,40).
         */
        fun Point.half() = Point(this).apply { set(x / 2, y / 2) }
        fun Number.diagonalPoint() = Point(toInt(), toInt())

        fun newInstance(resToPromote: String): ToolbarPromoteDialog =
            ToolbarPromoteDialog().apply { arguments = Bundle().apply { putString("RES_TO_PROMOTE", resToPromote) } }

        /**
         * The computed point becomes a translation, an offset from the view's layout position
         * rather than an absolute placement.
         */
        private fun applyTranslation(view: View, function: View.() -> Point) {
            val point = function(view)

            view.translationX = point.x.toFloat()
            view.translationY = point.y.toFloat()
        }
    }
}
