/*
 * Presenter for the cloud section that passes cloud info to its View. On construction it gets an
 * interactor from the factory and subscribes to two channels: result events go to View methods,
 * and any refresh event hides loading. showCloudSection does not use the interactor. It asks the
 * provider for an analytics case name and whether the cloud app is installed, sends the open
 * event, then shows the info with that installed flag.
 */
package ru.pelraro.ui.cloud.presenter

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.UserMailCloudInfo
import ru.pelraro.logic.content.impl.AppCloudInfoProvider
import ru.pelraro.ui.cloud.interactor.CloudSectionInteractor

class CloudSectionPresenterImpl(factory: InteractorFactory,
                                private val view: CloudSectionPresenter.View,
                                private val analytics: MailAppAnalytics,
                                private val appCloudInfoProvider: AppCloudInfoProvider,
                                private val dataManager: DataManager) : CloudSectionPresenter {

    private val interactor: CloudSectionInteractor = factory.createCloudSectionInteractor()

    init {
        // A Success result carries the data to show; a Fail result carries no data.
        interactor.resultChannel.observe {
            when(it) {
                is CloudSectionInteractor.Result.Success -> showCloudInfo(it.data)
                is CloudSectionInteractor.Result.Fail -> showFailure()
            }
        }
        interactor.refreshChannel.observe {
            showReady()
        }
    }

    override fun showCloudSection(cloudInfo: UserMailCloudInfo) {
        val s = appCloudInfoProvider.getAnalyticViewCaseName(cloudInfo)
        analytics.sendOpenAppCloudAnalytic(s, appCloudInfoProvider.isCloudAppInstalled())
        view.showCloudInfoFlagged(cloudInfo, appCloudInfoProvider.isCloudAppInstalled())
    }

    private fun showCloudInfo(info: UserMailCloudInfo) {
        view.showCloudInfo(info)
    }

    private fun showFailure() {
        view.showLoading()
    }

    private fun showReady() {
        view.hideLoading()
    }
}
