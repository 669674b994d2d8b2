/*
 * Base fragment for PIN entry screens: it inflates the PIN layout, forwards each key press and
 * delete from NumPad to PinDots, and registers itself as NumPad's completion listener. When the
 * view is created it restores any half-entered PIN and fetches analytics and a PinInteractor from
 * PinComponent. The host activity is looked up in onAttach as SetFragmentInterface and
 * PinActivityInterface, and both references are dropped in onDetach. A loading overlay appears
 * only after a 300 ms delay, and onStop cancels a pending show.
 */
package ru.pelraro.pin

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import ru.pelraro.march.interactor.InteractorObtainers
import ru.pelraro.march.pechkin.injectApp
import ru.pelraro.pin.interactor.PinInteractor
import ru.pelraro.pin.interactor.PinInteractorImpl
import ru.pelraro.pin.setup.PinComponent
import ru.pelraro.utils.CastUtils
import ru.pelraro.utils.addSystemWindowInsetToMargin
import ru.pelraro.utils.requestApplyInsetsWhenAttached

/**
 * Subclasses supply getScreenTag and the NumPad completion callback; this class does not implement
 * that callback itself.
 */
abstract class PinFragmentBase : Fragment(), NumPad.CompletePinEnteredListener {
    private var setFragmentListener: SetFragmentInterface? = null
    /**
     * Null outside the attach–detach window, so subclasses reach it with safe calls.
     */
    var activityListener: PinActivityInterface? = null
        private set
    private var numPad: NumPad? = null
    private var pinDots: PinDots? = null
    private var titleView: TextView? = null
    private var subtitleView: TextView? = null
    private var messageView: TextView? = null
    private var overlayView: View? = null
    /**
     * Bound to the main looper, so the overlay runnable always touches views on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * The isAdded check covers a post that fires after the fragment was removed without being
     * cancelled.
     */
    private val showOverlayRunnable = Runnable {
        if (isAdded) {
            overlayView?.visibility = View.VISIBLE
        }
    }
    /**
     * Both are assigned in onCreateView, so reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var pinInteractor: PinInteractor
    protected lateinit var pinAnalytics: PinAnalytics

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.pin_fragment, container, false)
        // The dot row has four slots.
        pinDots = PinDots(view, intArrayOf(R.id.pin_dot_1, R.id.pin_dot_2, R.id.pin_dot_3, R.id.pin_dot_4))
        numPad = NumPad(view, intArrayOf(R.id.num_pad_key_0, R.id.num_pad_key_1, R.id.num_pad_key_2, R.id.num_pad_key_3, R.id.num_pad_key_4, R.id.num_pad_key_5, R.id.num_pad_key_6, R.id.num_pad_key_7, R.id.num_pad_key_8, R.id.num_pad_key_9))
        // One dot is added per key press, keeping the dot count in step with the digits NumPad
        // holds.
        numPad?.setClickListener(View.OnClickListener {
            pinDots?.addDot()
        })
        // Delete clears one digit and one dot together, so the two counts stay equal.
        view.findViewById<View>(R.id.num_pad_delete).setOnClickListener {
            numPad?.deleteLast()
            pinDots?.removeDot()
        }
        numPad?.setCompleteListener(this)
        titleView = view.findViewById(R.id.pin_title)
        messageView = view.findViewById(R.id.pin_message)
        subtitleView = view.findViewById(R.id.pin_subtitle)
        overlayView = view.findViewById(R.id.pin_overlay)
        // The string written by saveEnteredPin is appended back to NumPad, and the dots are set to
        // its length: "12" gives two dots. An empty or missing string restores nothing.
        savedInstanceState?.getString(EXTRA_ENTERED_PIN_CODE)?.let { // restoring entered pin and restoring pin dots state
            if (it.isNotEmpty()) {
                numPad?.appendPin(it)
                pinDots?.setDotCount(it.length)
            }
        }

        // Top and bottom system window insets are added to the root margins so the pad stays clear
        // of the system bars.
        view.requestApplyInsetsWhenAttached()
        view.addSystemWindowInsetToMargin(applyTop = true, applyBottom = true)

        val application = requireActivity().application
        pinAnalytics = injectApp(application, PinComponent::class, PinComponent::analytics)

        // The lambda builds a PinInteractorImpl from PinComponent's resolver whenever the
        // fragment-scoped obtainer needs a new instance.
        pinInteractor = InteractorObtainers.forFragment(this).get(PinInteractorImpl::class.java) {
            val application = requireActivity().application
            val pinResolver = injectApp(application, PinComponent::class, PinComponent::pinResolver)
            PinInteractorImpl(pinResolver)
        }

        return view
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Both host interfaces come from the same context.
        setFragmentListener = CastUtils.cast(context, SetFragmentInterface::class.java)
        activityListener = CastUtils.cast(context, PinActivityInterface::class.java)
    }

    override fun onDetach() {
        super.onDetach()
        setFragmentListener = null
        activityListener = null
    }

    override fun onStop() {
        // Cancelling before stop keeps a queued show from making the overlay appear later.
        cancelShowOverlay()
        super.onStop()
    }

    abstract fun getScreenTag(): String

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        saveEnteredPin(outState)
    }

    /**
     * Open so subclasses can change what is saved. It stores NumPad's current digits, or null if
     * the pad was never built.
     */
    protected open fun saveEnteredPin(outState: Bundle) {
        outState.putString(EXTRA_ENTERED_PIN_CODE, numPad?.pinString)
    }

    /**
     * Does nothing when the fragment is detached, because the listener is null then.
     */
    protected fun showFragment(pinFragmentBase: PinFragmentBase) {
        setFragmentListener?.onFragmentSelected(pinFragmentBase)
    }

    /**
     * A show request only takes effect after 300 ms, while a hide takes effect at once and cancels
     * any pending show. So a show followed by a hide 100 ms later never makes the overlay visible.
     */
    protected fun setOverlayVisible(visible: Boolean) {
        if (visible) {
            showOverlayDelayed()
        } else {
            cancelShowOverlay()
            overlayView?.visibility = View.INVISIBLE
        }
    }

    private fun showOverlayDelayed() {
        handler.postDelayed(showOverlayRunnable, 300)
    }

    private fun cancelShowOverlay() {
        handler.removeCallbacks(showOverlayRunnable)
    }

    protected fun showTitle(titleRes: Int) {
        titleView?.visibility = View.VISIBLE
        titleView?.setText(titleRes)
    }

    /**
     * The subtitle takes the title's place, because switchToSubtitle sets the title to GONE.
     */
    protected fun showSubtitle(textRes: Int) {
        switchToSubtitle()
        subtitleView?.setText(textRes)
    }

    protected fun showMessage(textRes: Int) {
        messageView?.visibility = View.VISIBLE
        messageView?.setText(textRes)
    }

    /**
     * Takes a View visibility constant such as View.GONE.
     */
    protected fun setMessageVisibility(visibility: Int) {
        messageView?.visibility = visibility
    }

    protected fun switchToSubtitle() {
        titleView?.visibility = View.GONE
        subtitleView?.visibility = View.VISIBLE
    }

    companion object {
        private const val EXTRA_ENTERED_PIN_CODE = "extra_entered_pin_code"
    }
}
