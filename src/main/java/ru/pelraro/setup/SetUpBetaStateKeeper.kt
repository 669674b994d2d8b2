/*
 * Supplies the BetaStateKeeper service as a BetaStateKeeperImpl built from the application and a
 * TimeUtils.Time clock; createService simply delegates to the public factory method.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.logic.betastate.BetaStateKeeper
import ru.pelraro.logic.betastate.BetaStateKeeperImpl
import ru.pelraro.utils.TimeUtils

class SetUpBetaStateKeeper : SetUpService<BetaStateKeeper>(BetaStateKeeper::class.java) {
    override fun createService(application: MailApplication): BetaStateKeeper {
        return createBetaStateKeeper(application)
    }

    fun createBetaStateKeeper(application: MailApplication): BetaStateKeeper {
        return BetaStateKeeperImpl(application, TimeUtils.Time())
    }
}
