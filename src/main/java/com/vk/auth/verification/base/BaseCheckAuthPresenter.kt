/*
 * Joins BaseAuthPresenter with CheckPresenter's default members. Kotlin requires an explicit
 * override when both supertypes declare the same member, so each lifecycle call runs both
 * implementations in a fixed order.
 */
package com.vk.auth.verification.base

import android.os.Bundle
import com.vk.auth.base.BaseAuthPresenter

abstract class BaseCheckAuthPresenter<V : CheckView, D : CheckPresenter.BaseDelegate<V>> :
    BaseAuthPresenter<V>(), CheckPresenter<V, D> {

    override fun detachView() {
        // CheckPresenter cleanup runs before the base presenter's.
        super<CheckPresenter>.detachView()
        super<BaseAuthPresenter>.detachView()
    }

    /**
     * Taken only from CheckPresenter's default.
     */
    override val delegate: D?
        get() = super<CheckPresenter>.delegate

    override fun onSaveState(outState: Bundle) {
        super<CheckPresenter>.onSaveState(outState)
        super<BaseAuthPresenter>.onSaveState(outState)
    }

    override fun attachView(view: V) {
        // CheckPresenter attaches first, then the base presenter.
        super<CheckPresenter>.attachView(view)
        super<BaseAuthPresenter>.attachView(view)
    }
}
