/*
 * Holds a beta build number and its expiry time, which is compared against seconds.
 */
package ru.pelraro.logic.betastate

data class BetaState (val buildNumber: Int, val expiredDate: Long)
