/*
 * Drives the order plate through a nullable OrderBinder. With no binder the mutation never
 * applies, and apply and revert do nothing.
 */
package ru.pelraro.ui.fragments.mailbox.mutations

import android.content.Context

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.ui.fragments.adapter.order.OrderBinder

class OrderMutation(override val priority: Int, private val binder: OrderBinder?, context: Context) :
    Mutation {

    private val analytics: MailAppAnalytics = MailAppDependencies.analytics(context)

    override fun revert() {
        binder?.unbind()
    }

    override fun isApplicable(): Boolean {
        return binder?.shouldShow() ?: false
    }

    override fun apply() {
        // The shown event goes to analytics only when bind returns true, not on every call to
        // apply.
        val isShown = binder?.bind() ?: false
        if (isShown) {
            analytics.onOrderPlateShown()
        }
    }
}
