/*
 * Lockout screen shown after too many wrong PINs: it counts down once a second and then returns to
 * the PIN screen built by PinValidateFragmentFactory. Its progress lives in pinRepository:
 * overflowState (0 means start a new countdown, 1 means one was saved mid-way, 2 means it ran
 * out), lockExpiry holds the seconds left, and lastUpdate holds elapsedRealtime at pause. onPause
 * stores these values and onResume restores them. A main-thread Handler then reposts
 * CountDownRunnable each second until the time reaches zero. Entered PINs are ignored during the
 * lockout.
 */
package ru.pelraro.pin

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "ValidatePinOverflowErrorFragment")
class ValidatePinOverflowErrorFragment : ValidatePinFragmentBase() {
    private val mTimerHandler: Handler = Handler(Looper.getMainLooper())
    private val mCountDownRunnable: CountDownRunnable
    private lateinit var errorMessage: TextView
    private var mRemainingTime = 0L

    init {
        mCountDownRunnable = CountDownRunnable()
    }

    /**
     * Returns overflowState, with values 0, 1 or 2 as set in this class.
     */
    private fun getSuccess(): Int {
        return pinRepository.overflowState
    }

    private fun setUserAttemptCount(count: Int) {
        pinRepository.overflowState = count
    }

    /**
     * Returns lockExpiry, the seconds left as stored by saveOverflowState.
     */
    private fun getFailure(): Long {
        return pinRepository.lockExpiry
    }

    private fun savedTimestamp(): Long {
        return pinRepository.lastUpdate
    }

    private fun setRemainingTime(remainingTime: Long) {
        pinRepository.lockExpiry = remainingTime
    }

    private fun saveTimestamp(mills: Long) {
        pinRepository.lastUpdate = mills
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // When no remaining time is stored, the state is reset to 0, so onResume starts a full
        // 30-second countdown.
        if (getFailure() == 0L) {
            setUserAttemptCount(0)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_pin_check_error_overflow, container, false)
        errorMessage = view.findViewById(R.id.error)
        initLink(view)

        activityListener?.setLoadingVisible(true)

        return view
    }

    override fun onResume() {
        super.onResume()

        // State 0 starts a fresh countdown, state 1 resumes the saved one
        when (getSuccess()) {
            0 -> mRemainingTime = 30L
            1 -> mRemainingTime = computeRemainingTime()
        }

        tick()
    }

    override fun onPause() {
        super.onPause()
        // Callbacks are removed before saving so that no tick can change mRemainingTime after it
        // is stored. State 1 tells the next onResume to resume from the saved values.
        cancelTick()
        setUserAttemptCount(1)
        saveOverflowState()
    }

    private fun initLink(view: View) {
        val logoutAllDevicesLink: TextView = view.findViewById(R.id.logoutAllDevicesLink)
        val textLink = getString(R.string.error_pin_enter_overflow_link)
        val spanString = SpannableString(textLink)
        spanString.setSpan(UnderlineSpan(), 0, textLink.length, 0)
        logoutAllDevicesLink.text = spanString
        logoutAllDevicesLink.setOnClickListener {
            activityListener?.showLogoutAllDialog()
        }
    }

    private fun scheduleTick() {
        mTimerHandler.postDelayed(mCountDownRunnable, ONE_SECOND_MSEC)
    }

    private fun cancelTick() {
        mTimerHandler.removeCallbacks(mCountDownRunnable)
    }

    /**
     * Each call shows the current value and only then decrements it. Starting from 30, the screen
     * shows 30 down to 1, one number per second, and the call after 1 finds 0 and expires.
     */
    private fun tick() {
        if (mRemainingTime > 0) {
            showCountdown(mRemainingTime)
            scheduleTick()

            --mRemainingTime
        } else {
            onOverflowExpired()
        }
    }

    private fun onOverflowExpired() {
        // State 2 marks the lockout as over before the screen switches back to PIN entry.
        setUserAttemptCount(2)
        val factory = PinValidateFragmentFactory(pinRepository)
        showFragment(factory.createFragment())
    }

    private fun showCountdown(seconds: Long) {
        val message = getString(R.string.pin_code_overflow_message, seconds.toString())
        errorMessage.text = message
    }

    private fun computeRemainingTime(): Long {
        val remaining = getFailure()
        val savedTime = this.savedTimestamp()
        // elapsedRealtime counts from boot, including sleep, and does not follow wall-clock
        // changes. TimeUtils receives the stored seconds, the stored stamp and the current stamp.
        val uptimeMills = SystemClock.elapsedRealtime()

        return TimeUtils.computeRemainingSeconds(remaining, savedTime, uptimeMills)
    }

    /**
     * Left empty, so this screen puts nothing about a PIN into the saved state.
     */
    override fun saveEnteredPin(outState: Bundle) {}

    private fun saveOverflowState() {
        setRemainingTime(mRemainingTime)
        saveTimestamp(SystemClock.elapsedRealtime())
    }

    override fun onPinEntered(pinCode: PinCode) {}

    override fun getScreenTag(): String {
        return ANALYTICS_SCREEN
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Being an inner class lets run call tick on this fragment. The single instance is reused,
     * which lets removeCallbacks in cancelTick find and cancel it.
     */
    private inner class CountDownRunnable : Runnable {
        override fun run() {
            this@ValidatePinOverflowErrorFragment.tick()
        }
    }

    companion object {
        private const val ANALYTICS_SCREEN = "VALIDATE_PIN_ERROR_OVERFLOW_FRAGMENT"
        private const val ONE_SECOND_MSEC: Long = 1000
    }
}
