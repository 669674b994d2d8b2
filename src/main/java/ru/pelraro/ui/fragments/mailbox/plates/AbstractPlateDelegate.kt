/*
 * Drives a payment plate on a letter screen. It answers the plate presenter's questions from the
 * owning screen and carries out the presenter's view requests, such as navigation, links, photos
 * and error reports. It mounts the plates through the view owner. Subclasses supply the presenter
 * and the expandable plate, and the delegate builds the redesigned plate on demand. Lifecycle
 * calls from the screen reach the presenter, and clear takes both plates off screen.
 */
package ru.pelraro.ui.fragments.mailbox.plates

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.my.mail.R
import ru.pelraro.arbiter.SuccessObserver
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.logic.content.PayFromLetterPlate
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.logic.navigation.NavigatorPendingAction
import ru.pelraro.logic.navigation.executor.ActivityContextExecutor
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.ui.fragments.mailbox.plates.redesign.RedesignViewModel
import ru.pelraro.ui.fragments.mailbox.plates.redesign.RedesignedPlate
import ru.pelraro.ui.photos.ImageViewerActivity
import ru.pelraro.util.reporter.AppErrorReporter
import ru.pelraro.util.reporter.AppReporter
import ru.pelraro.util.reporter.LONG
import ru.pelraro.utils.Locator

abstract class AbstractPlateDelegate(
    host: PlateOwner,
    viewOwner: PlateViewOwner,
    protected val activity: FragmentActivity,
    protected val placeOfShowing: PlaceOfShowing
) : Plate, PlatePresenter.InfoProvider, PlatePresenter.View {
    protected val owner: PlateOwner = host
    protected val viewOwner: PlateViewOwner = viewOwner
    /**
     * Read once when the delegate is built. isPayFromLetterSupported checks skins against it.
     */
    protected val configuration: Configuration = ConfigurationRepository.from(activity).configuration

    /**
     * Null until showRedesign first builds it; isEnabled reads its visibility.
     */
    private var redesignedPlate: RedesignedPlate? = null

    protected abstract fun getPresenter(): PlatePresenter?
    protected abstract val plate: AbstractPlate?

    override val isLoading: Boolean
        get() {
            // True only when a plate exists and is VISIBLE. With no plate the answer is false.
            return plate?.run { visibility == View.VISIBLE } ?: false
        }

    /**
     * With no redesigned plate, null is compared with VISIBLE, so the answer is false.
     */
    override val isEnabled: Boolean
        get() = redesignedPlate.run { this?.visibility == View.VISIBLE }

    override val isVisible: Boolean
        get() = plate?.isExpanded() ?: false

    override fun hideKeyboard() {
        plate?.hide()
    }

    open fun setPlateVisible(visible: Boolean) {
        getPresenter()?.setExpanded(visible)
    }

    /**
     * Shows the plate when there is one; otherwise it returns Unit and does nothing.
     */
    override fun refresh() = plate?.show() ?: Unit

    override fun showRedesign(model: RedesignViewModel) {
        val plate = redesignedPlate
        // A plate that is missing or not shown on screen is replaced. The old one is removed, and
        // a new one gets the current presenter before its model is bound and it is added to the
        // bottom container. A plate that is shown is only rebound.
        if(plate == null || !plate.isShown) {
            removeRedesignedPlate()
            val newPlate = RedesignedPlate(activity)
            newPlate.presenter = getPresenter()
            newPlate.bindModel(model)
            viewOwner.addView(newPlate)
            redesignedPlate = newPlate
        } else {
            redesignedPlate?.bindModel(model)
        }
    }

    override fun getPaymentsMeta(): MailPaymentsMeta? {
        return owner.getPaymentsMeta()
    }

    /**
     * These answers come straight from the owner, and several reach interface defaults. getUrl
     * gives getTimeInSeconds() or an empty string, getDescription gives getThreadId() or an empty
     * string, and getTimestamp gives getFolderIdValue(), which is -1 unless overridden.
     */
    override fun getAmountText(): String {
        return owner.getMessageId()
    }

    override fun getDescription(): String {
        return owner.getSender()
    }

    override fun getTimestamp(): Long {
        return owner.getFolderName()
    }

    override fun getOrderId(): String {
        return owner.getMessageSubject()
    }

    override fun getUrl(): String {
        return owner.getAccountId()
    }

    override fun reset() {
        // Passes the owner's message id (through getAmountText), its folder value and its sender
        // to onPaymentCreated.
        getPresenter()?.onPaymentCreated(getAmountText(), owner.getFolderName(), owner.getSender())
    }

    open fun restoreState(state: Bundle) {
        getPresenter()?.onRestoreState(state)
    }

    /**
     * The screen's saved state, when there is one, given back to the plate (its presenter reads
     * the state in onSaveState and writes it in onRestoreState).
     */
    fun restoreInstanceState(state: Bundle?) {
        // A null state is skipped. Otherwise the bundle goes through saveState to the presenter's
        // onSaveState.
        state?.let { saveState(it) }
    }

    /**
     * The plate brought up to date with the letter's payments meta once its header is loaded
     * again: the presenters refresh their view state in onDestroy.
     */
    fun update() {
        // Makes the same presenter call as onStop.
        getPresenter()?.onDestroy()
    }

    open fun saveState(state: Bundle) {
        getPresenter()?.onSaveState(state)
    }

    open fun onStop() {
        getPresenter()?.onDestroy()
    }

    fun onPause() {
        getPresenter()?.onDetached()
    }

    override fun showMessage(url: String) {
        // The Navigator found through the Locator resolves the url. On the main thread, a non-null
        // pending action is executed against this activity, and a null result does nothing.
        Locator.from(activity)
            .locate(Navigator::class.java)
            .navigate(url)
            .observe(Schedulers.mainThread(), object : SuccessObserver<NavigatorPendingAction?>() {
                override fun onDone(result: NavigatorPendingAction?) {
                    performAction(result)
                }

                private fun performAction(action: NavigatorPendingAction?) {
                    if (action != null) {
                        action.execute(ActivityContextExecutor(activity))
                    }
                }
            })
    }

    override fun showPhone(geoUrl: String) {
        val uri = Uri.parse(geoUrl)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // If starting the activity fails with ActivityNotFoundException, a report is built whose
        // message names the URI's scheme.
        try {
            activity.startActivity(intent)
        } catch (ex: ActivityNotFoundException) {
            val message =
                activity.getString(R.string.no_app_to_open_link, uri.scheme)
            AppReporter.from(activity)
                .createBuilder()
                .withMessage(message)
                .build()
        }

    }

    override fun openPhotos(photos: List<String>, startingIndex: Int) {
        // The list and start index go to the viewer unchecked.
        val intent = ImageViewerActivity.createIntent(activity, photos, startingIndex)
        activity.startActivity(intent)

    }

    override fun showErrorMessage(resId: Int) {
        // Reported as an error with the LONG period.
        AppErrorReporter.from(activity)
            .createBuilder()
            .withMessage(resId)
            .withPeriod(LONG)
            .withError()
            .build()
    }

    /**
     * Takes the plates off the screen before its view is torn down.
     */
    fun clear() {
        // The expandable plate leaves the top area first, then the redesigned plate leaves the
        // bottom container.
        detachPlate()
        removeRedesignedPlate()
    }

    open fun detachPlate() {
        plate?.run {
            viewOwner.hideView(this)
        }
    }

    open fun removeRedesignedPlate() {
        redesignedPlate?.run {
            viewOwner.removeView(this)
        }
    }

    protected fun isPayFromLetterSupported(meta: MailPaymentsMeta): Boolean {
        // A skin that PayFromLetterPlate.from maps to null means the plate is unsupported. A known
        // skin must appear in the list for MAIL_READ or INSIDE_THREAD, and any other place gives
        // false.
        val skin = PayFromLetterPlate.from(meta.skin) ?: return false
        return when (placeOfShowing.toPlateLocation()) {
            Configuration.PlateLocation.MAIL_READ -> configuration.payFromLetterPlates.contains(skin)
            Configuration.PlateLocation.INSIDE_THREAD -> configuration.insideThreadPlates.contains(skin)
            else -> false
        }
    }

    interface PlateOwner {
        /**
         * Implementers must supply the payments meta, message id and subject. The other getters
         * build on the hooks below, which give null or -1 by default, so the derived strings are
         * empty and the folder value is -1.
         */
        fun getPaymentsMeta(): MailPaymentsMeta?
        fun getMessageId(): String
        fun getMessageSubject(): String
        fun getAccountId(): String = getTimeInSeconds() ?: ""
        fun getFolderName(): Long = getFolderIdValue()
        fun getSender(): String = getThreadId() ?: ""
        fun getAttachmentCount(): String = getAccountName() ?: ""

        // The names the letter screen answers under.
        fun getAccountName(): String? = null
        fun getTimeInSeconds(): String? = null
        fun getFolderIdValue(): Long = -1L
        fun getThreadId(): String? = null
    }

    /**
     * Where the plates are shown: shown and hidden plates go above the letter's bottom block,
     * added and removed ones (the redesigned plate) into the bottom container.
     */
    interface PlateViewOwner {
        /**
         * Each call goes to a hook that does nothing by default, so an owner that overrides none
         * of them drops the views silently.
         */
        fun showView(view: View) = addTopView(view)
        fun hideView(view: View) = removeTopView(view)
        fun addView(view: View) = addBottomView(view)
        fun removeView(view : View) = removeBottomView(view)

        // The names the letter screen answers under.
        fun addTopView(view: View) {}
        fun addBottomView(view: View) {}
        fun removeBottomView(view: View) {}
        fun removeTopView(view: View) {}
    }
}
