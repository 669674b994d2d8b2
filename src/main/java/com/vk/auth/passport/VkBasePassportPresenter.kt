/*
 * Runs at most one load subscription at a time for a passport view. Attaching calls reload, which
 * cancels any earlier subscription and sends the result or an error to the view, and detaching
 * disposes it. setLoadEnabled only gates future reloads.
 */
package com.vk.auth.passport

import com.vk.auth.api.models.ProfileShortInfo
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

abstract class VkBasePassportPresenter(
    val view: VkPassportContract.View
) : VkPassportContract.Presenter {

    private var disposable: Disposable? = null
    private var loadEnabled = true

    override fun onAttachView() {
        reload()
    }

    override fun onDetachView() {
        disposable?.dispose()
    }

    override fun reload() {
        if (!loadEnabled) return

        // Disposing first stops an earlier, slower load from overwriting the newer result.
        // Disabling loads does not cancel a subscription that is already running.
        disposable?.dispose()
        disposable = load().subscribe({ view.showData(it) }, { view.showError() })
    }

    override fun setLoadEnabled(enabled: Boolean) {
        loadEnabled = enabled
    }

    protected abstract fun load(): Observable<VkPassportContract.Data>

    protected fun ProfileShortInfo.toPassportData(): VkPassportContract.Data = VkPassportContract.Data(
        phone,
        fullName,
        photo200
    )

}
