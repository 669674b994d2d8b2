/*
 * Setup step whose setUp has an empty body, so running it changes nothing.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication

class SetUpPrebid : SetUp {
    override fun setUp(app: MailApplication) {
    }
}
