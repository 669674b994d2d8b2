package com.vk.auth.verification.base

import com.vk.auth.base.BaseAuthPresenter

internal abstract class BaseCheckAuthPresenter<V : CheckView, D : CheckPresenter.BaseDelegate<V>> :
    BaseAuthPresenter<V>(), CheckPresenter<V, D> {

    override fun detachView() {
        // Both supertypes declare this method, so each is called explicitly, with CheckPresenter
        // always first.
        super<CheckPresenter>.detachView()
        super<BaseAuthPresenter>.detachView()
    }

    override fun attachView(view: V) {
        super<CheckPresenter>.attachView(view)
        super<BaseAuthPresenter>.attachView(view)
    }
}
