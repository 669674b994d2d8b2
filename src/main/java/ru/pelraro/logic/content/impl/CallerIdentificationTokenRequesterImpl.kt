/*
 * Declares a CallerIdentificationTokenRequester that holds a Context and adds no members of its
 * own.
 */
package ru.pelraro.logic.content.impl

import android.content.Context

import ru.pelraro.calleridentification.CallerIdentificationTokenRequester

class CallerIdentificationTokenRequesterImpl(private val context: Context) : CallerIdentificationTokenRequester
