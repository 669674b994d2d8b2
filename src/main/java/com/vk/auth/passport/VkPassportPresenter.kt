/*
 * Supplies passport data from the profile cached in client storage, or loads user info from the
 * auth model when nothing is cached. The cached value is emitted once on the main thread. A manage
 * click asks the view to open the passport screen.
 */
package com.vk.auth.passport

import com.vk.auth.main.VkClientAuthLib
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

class VkPassportPresenter(
    view: VkPassportContract.View
) : VkBasePassportPresenter(view) {

    override fun load(): Observable<VkPassportContract.Data> {
        val data = VkClientAuthLib.clientStorage.profileInfo
        return if (data != null) {
            Observable.just(data.toPassportData())
                .observeOn(AndroidSchedulers.mainThread())
        } else {
            VkClientAuthLib.authModel.loadUserInfo()
                .map { it.toPassportData() }
        }
    }

    override fun onManageClick() {
        view.openPassportVkUi()
    }
}
