/*
 * Contract for showing mail cloud info: a presenter entry point plus the View callbacks for
 * loading state and content.
 */
package ru.pelraro.ui.cloud.presenter

import ru.pelraro.logic.content.UserMailCloudInfo

interface CloudSectionPresenter {

    fun showCloudSection(cloudInfo: UserMailCloudInfo)

    interface View {
        fun showLoading()
        fun showCloudInfo(cloudInfo: UserMailCloudInfo)
        fun showCloudInfoFlagged(cloudInfo: UserMailCloudInfo, isCloudAppInstalled: Boolean)
        fun hideLoading()
    }
}
