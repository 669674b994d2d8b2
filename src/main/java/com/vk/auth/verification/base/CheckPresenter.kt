/*
 * Defines a code-check presenter contract whose defaults forward each call to an optional
 * delegate. BaseDelegate is the concrete presenter that owns the entered code and a timed
 * CodeState. The bound on D makes a delegate a CheckPresenter with no delegate of its own, so
 * forwarding stops after one hop. BaseDelegate restores its state at construction and starts a 500
 * ms refresh loop on attach that advances expired waiting states. It turns matched input into an
 * entered code, followed by a delayed onEnterCode call.
 */
package com.vk.auth.verification.base

import android.os.Bundle
import com.vk.auth.base.AuthPresenter
import com.vk.auth.base.BaseAuthPresenter
import com.vk.auth.main.AuthStatSender
import com.vk.auth.utils.AuthUtils
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import java.util.regex.Matcher
import java.util.regex.Pattern

interface CheckPresenter<V : CheckView, D : CheckPresenter<V, Nothing>> : AuthPresenter<V> {

    val delegate: D? get() = null

    override fun onSaveState(outState: Bundle) {
        delegate?.onSaveState(outState)
    }

    override val authScreen: AuthStatSender.Screen
        get() = AuthStatSender.Screen.PHONE_CODE

    override fun attachView(view: V) {
        delegate?.attachView(view)
    }

    override fun detachView() {
        delegate?.detachView()
    }

    /**
     * The interface stores nothing here; writes only reach the delegate, and BaseDelegate replaces
     * this with a real field.
     */
    var code: String
        get() = ""
        set(value) {
            delegate?.code = value
        }

    fun processCode(code: String?) {
        delegate?.processCode(code)
    }

    fun onEnterCode() {
        delegate?.onEnterCode()
    }

    fun onResendClick() {
        delegate?.onResendClick()
    }

    fun onRestoreClicked(login: String?) {
        delegate?.onRestoreClicked(login)
    }

    open class BaseDelegate<V : CheckView> : BaseAuthPresenter<V>, CheckPresenter<V, Nothing> {

        /**
         * State comes from the argument, else the saved bundle, else a fresh SmsWait starting now
         * with the default delay.
         */
        constructor(state: CodeState?, parentBundle: Bundle?) {
            codeState = state ?: parentBundle?.let { bundle ->
                bundle.getParcelable<CodeState>(CODE_STATE)
            } ?: CodeState.SmsWait(System.currentTimeMillis(), CodeState.DEFAULT_DELAY, 0)
            codePattern = authModel.checkCodePattern
        }

        override fun detachView() {
            super<CheckPresenter>.detachView()
            super<BaseAuthPresenter>.detachView()
        }

        override val authScreen: AuthStatSender.Screen
            get() = super<CheckPresenter>.authScreen

        override val delegate: Nothing?
            get() = super<CheckPresenter>.delegate

        /**
         * Writing codeState under CODE_STATE lets a later constructor call restore it from this
         * bundle.
         */
        override fun onSaveState(outState: Bundle) {
            super<CheckPresenter>.onSaveState(outState)
            super<BaseAuthPresenter>.onSaveState(outState)
            outState.putParcelable(CODE_STATE, codeState)
        }

        /**
         * Only the base presenter attaches here; the interval is disposed on detach, so ticks stop
         * with the view.
         */
        override fun attachView(view: V) {
            super<BaseAuthPresenter>.attachView(view)
            view.showByCodeState(codeState)
            // periodically refresh the view while the code state timer runs
            val disposable = Observable.interval(UPDATE_INTERVAL, TimeUnit.MILLISECONDS).subscribe {
                updateViewByState()
            }
            disposeOnDetach(disposable)
            view.setCode(code)
            view.showCodeKeyboard()
        }

        override fun onRestoreClicked(login: String?) {
            authRouter.openRestore(login)
        }

        override var code: String = ""
            set(value) {
                // Assigning a code trims it and refreshes the view, so a non-blank code unlocks
                // the continue button.
                field = value.trim()
                updateViewByState()
            }

        override fun processCode(code: String?) {
            // A null input is ignored, and the caller is not told whether the pattern matched.
            code ?: return
            tryCode(code, codePattern)
        }

        protected fun tryCode(code: String?, codePattern: Pattern): Boolean {
            code ?: return false
            // find matches anywhere in the text, and group 0 is the whole match: with a pattern
            // for five digits, an input like "code 12345 sent" yields 12345.
            val matcher: Matcher = codePattern.matcher(code)
            return if (matcher.find()) {
                val foundCode = matcher.group(0)
                AuthUtils.runOnMainThread(Runnable {
                    this.code = foundCode
                    view?.setCode(foundCode)
                    // The submit is posted half a second after the code is shown, from inside the
                    // first main-thread task.
                    AuthUtils.runOnMainThread(Runnable { onEnterCode() }, 500L)
                })
                true
            } else
                false
        }

        override fun onResendClick() {
            statSender.onClick(
                authScreen,
                AuthStatSender.Status.DEFAULT,
                AuthStatSender.Element.RESEND_CODE_BUTTON
            )
        }

        protected var codeState: CodeState
        private val codePattern: Pattern

        companion object {
            private val UPDATE_INTERVAL: Long = TimeUnit.MILLISECONDS.toMillis(500)
            private const val CODE_STATE = "VkAuthLib_codeState"
        }

        /**
         * For example, with initTime 10000 and delay 60000, the first tick after 70000 replaces
         * the state with next(); a blank code then shows that state, otherwise the continue button
         * unlocks.
         */
        protected fun updateViewByState() {
            (codeState as? CodeState.WithTime)?.let { waitState ->
                if (System.currentTimeMillis() > waitState.initTime + waitState.delay) {
                    // the wait time is over, move to the next state
                    codeState = waitState.next()
                }
            }
            AuthUtils.runOnMainThread(Runnable {
                if (code.isBlank())
                    view?.showByCodeState(codeState)
                else
                    view?.unlockContinueButton()
            })
        }
    }
}
