/*
 * Supplies the reference table state keeper as a service keyed by its interface type;
 * createService delegates to a public factory that builds the concrete keeper from the
 * application.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.util.ReferenceTableStateKeeper
import ru.pelraro.util.ReferenceTableStateKeeperImpl

open class SetUpReferenceTable : SetUpService<ReferenceTableStateKeeper>(
        ReferenceTableStateKeeper::class.java) {

    override fun createService(application: MailApplication): ReferenceTableStateKeeper {
        return createReferenceTableStateKeeper(application)
    }

    fun createReferenceTableStateKeeper(application: MailApplication): ReferenceTableStateKeeper {
        return ReferenceTableStateKeeperImpl(application)
    }
}
