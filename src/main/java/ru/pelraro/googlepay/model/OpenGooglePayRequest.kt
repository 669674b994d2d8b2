/*
 * Immutable value pairing a receiver and a total price with a request code.
 */
package ru.pelraro.googlepay.model

data class OpenGooglePayRequest(
        val receiver: String,
        val totalPrice: String,
        val requestCode: Int
)
