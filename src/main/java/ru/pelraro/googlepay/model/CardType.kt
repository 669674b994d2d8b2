package ru.pelraro.googlepay.model

/**
 * Card networks a merchant takes through Google Pay.
 */
enum class CardType {
    MASTERCARD,
    VISA
}
