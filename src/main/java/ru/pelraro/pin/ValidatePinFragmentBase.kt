/*
 * Shared base for PIN validation screens: it looks up PinValidationService when the view is
 * created, starts checks through pinInteractor and reacts to the status that comes back. The count
 * of wrong attempts lives in memory, is merged with the repository value on resume and is written
 * back on pause, so leaving the screen does not reset it. A valid PIN finishes the activity with
 * RESULT_OK, and the fifth wrong PIN in a row swaps in the countdown overflow screen.
 */
package ru.pelraro.pin

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ru.pelraro.march.pechkin.injectApp
import ru.pelraro.pin.check.CheckPinStatus
import ru.pelraro.pin.setup.PinComponent
import ru.pelraro.uikit.reporter.ErrorReporter
import ru.pelraro.utils.Locator

public abstract class ValidatePinFragmentBase : PinFragmentBase() {
    private lateinit var pinValidationService: PinValidationService
    /**
     * Counts wrong PINs in a row. It resets to 0 on a valid PIN and again when it reaches 5.
     */
    private var mAttemptCount = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        pinValidationService = Locator.from(context).locate(PinValidationService::class.java)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Taking the larger of the two values stops an older stored count from lowering the one
        // held here. For example, 3 in memory and 1 stored stays 3.
        mAttemptCount = mAttemptCount.coerceAtLeast(attemptCount)
    }

    override fun onPause() {
        super.onPause()
        setAttemptCount(mAttemptCount)
    }

    private val attemptCount: Int
        get() = pinRepository.attemptCount

    private fun setAttemptCount(count: Int) {
        pinRepository.attemptCount = count
    }

    protected val pinRepository: PinDataRepository
        get() =
            injectApp(requireActivity().application, PinComponent::class, PinComponent::dataRepository)

    protected fun startCheckPin(pinCode: PinCode) {
        // The status observer is attached before the check begins. The overlay stays up until
        // onCheckPinStatus hides it.
        pinInteractor.checkStatusChannel.observe { status -> onCheckPinStatus(status) }
        pinInteractor.checkPin(pinCode)
        setOverlayVisible(true)
    }

    protected open fun onCheckPinStatus(status: CheckPinStatus) {
        setOverlayVisible(false)

        if (status == CheckPinStatus.VALID) {
            mAttemptCount = 0
            onPinValidated()
        } else if (status == CheckPinStatus.ERROR) {
            onValidationError()
        } else {
            // Any status other than VALID or ERROR counts as a wrong PIN. The fourth wrong PIN
            // makes the count 4 and shows the factory's error screen. The fifth makes it 5, resets
            // it to 0 and opens the overflow screen.
            ++mAttemptCount
            // Too many wrong attempts in a row lock the input behind a countdown
            if (mAttemptCount >= 5) {
                mAttemptCount = 0
                Locator.from(getContext()).locate(ErrorReporter::class.java).flush()
                val fragment = ValidatePinOverflowErrorFragment()
                showFragment(fragment)
            } else {
                Locator.from(getContext()).locate(ErrorReporter::class.java).flush()
                val fragment = PinValidateFragmentFactory(pinRepository).createErrorFragment()
                showFragment(fragment)
            }
        }
    }

    protected fun onPinValidated() {
        pinValidationService.startValidation()

        activity?.setResult(Activity.RESULT_OK)
        activity?.finish()
        pinAnalytics.pinEnterResultSuccess()
    }

    /**
     * A failed check, as opposed to a wrong PIN, is reported with a message and leaves
     * mAttemptCount as it is.
     */
    private fun onValidationError() {
        val builder = Locator.from(context).locate(ErrorReporter::class.java).createBuilder()
        builder.setMessage(getString(R.string.errors_validate_pin)).report()
        pinAnalytics.pinEnterResultFailed()
    }

    public companion object
}
