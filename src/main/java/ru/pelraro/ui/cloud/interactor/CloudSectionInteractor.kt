/*
 * Declares the two channels a cloud section reads: the latest result, either failure or cloud
 * info, and a refresh signal.
 */
package ru.pelraro.ui.cloud.interactor

import ru.pelraro.logic.content.UserMailCloudInfo
import ru.pelraro.march.channel.DataChannel

interface CloudSectionInteractor {

    val resultChannel: DataChannel<Result>
    val refreshChannel: DataChannel<Unit>

    sealed class Result {
        object Fail : Result()
        data class Success(val data: UserMailCloudInfo) : Result()
    }
}
