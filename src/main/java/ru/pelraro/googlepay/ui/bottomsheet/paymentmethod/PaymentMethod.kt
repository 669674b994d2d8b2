package ru.pelraro.googlepay.ui.bottomsheet.paymentmethod

/**
 * The ways a bill can be paid from the chooser.
 */
enum class PaymentMethod {
    GOOGLE_PAY,
    CARD
}
