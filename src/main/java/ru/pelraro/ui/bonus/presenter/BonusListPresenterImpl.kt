/*
 * Loads a mailbox's bonuses and reports progress to the attached view. loadBonuses shows Loading,
 * then runs a BonusFetchingCommandGroup inside a SerialCommand through the RequestArbiter found
 * via Locator. It observes the result on the main thread and turns it into Success or Error. The
 * view is the only mutable state; detachView clears it so callbacks that arrive later change
 * nothing on screen.
 */
package ru.pelraro.ui.bonus.presenter

import android.content.Context
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.data.cmd.database.SerialCommand
import ru.pelraro.logic.bonus.BonusFetchingCommandGroup
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.ui.bonus.model.Bonus
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator
import ru.pelraro.ui.bonus.presenter.BonusListPresenter.State

@LogConfig(logLevel = Level.D, logTag = "BonusListPresenterImpl")
class BonusListPresenterImpl(view: BonusListPresenter.View, private val context: Context) :
    BonusListPresenter {

    /**
     * Nullable so that detachView can drop it. Every callback calls it through ?., so a result
     * that arrives after detaching is ignored.
     */
    private var view: BonusListPresenter.View? = view

    companion object {
        private val LOG = Log.getLog(BonusListPresenterImpl::class.java)
    }

    override fun loadBonuses(mailboxContext: MailboxContext) {
        view?.showState(State.Loading)

        SerialCommand
            .of(BonusFetchingCommandGroup(context, mailboxContext, true))
            .execute(Locator.locate(context, RequestArbiter::class.java))
            .observe(Schedulers.mainThread(), object : ObservableFuture.Observer<Any> {
                // Any List, including an empty one, becomes Success. Every other result is logged
                // and shown as Error.
                override fun onDone(result: Any) {
                    when (result) {
                        is List<*> -> {
                            @Suppress("UNCHECKED_CAST")
                            view?.showState(State.Success(result as List<Bonus>))
                        }
                        else -> {
                            LOG.e("Result is invalid! $result")
                            view?.showState(State.Error)
                        }
                    }
                }

                // Cancellation is only logged, and no new state is pushed to the view.
                override fun onCancelled() {
                    LOG.e("CommandGroup has been cancelled")
                }

                override fun onError(e: Exception?) {
                    LOG.e("Failed to update bonuses!", e)
                    view?.showState(State.Error)
                }
            })
    }

    override fun detachView() {
        view = null
    }
}
