package ru.pelraro.logic.plates.taxi

/**
 * How a taxi app can be reached from a plate: it is installed, it can be got from the market, or
 * there is no market app to get it from.
 */
enum class AppAccessibility {
    APP_INSTALLED,
    GO_TO_MARKET,
    NO_PLAY_MARKET
}
