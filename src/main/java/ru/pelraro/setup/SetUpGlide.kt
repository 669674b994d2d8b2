/*
 * Fetches the Glide singleton during setup so that Glide initializes at startup.
 */
package ru.pelraro.setup

import com.bumptech.glide.Glide
import ru.pelraro.MailApplication

class SetUpGlide : SetUp {
    override fun setUp(app: MailApplication) {
        Glide.get(app)
    }
}
