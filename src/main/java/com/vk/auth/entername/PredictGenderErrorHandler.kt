/*
 * Turns any gender-prediction error into UNDEFINED, so a failed guess leaves the gender unselected
 * instead of ending the stream.
 */
package com.vk.auth.entername

import com.vk.auth.api.commands.GuessUserSexCommand.Gender

import io.reactivex.functions.Function

internal class PredictGenderErrorHandler : Function<Throwable, Gender> {
    override fun apply(it: Throwable) = Gender.UNDEFINED

    companion object {
        val ON_ERROR_UNDEFINED = PredictGenderErrorHandler()
    }
}
