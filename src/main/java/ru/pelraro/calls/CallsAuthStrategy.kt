package ru.pelraro.calls

/**
 * Стратегия авторизации пользователя на calls-сервере.
 */
interface CallsAuthStrategy {

    /**
     * Возвращает заголовки авторизации для запроса.
     */
    fun getAuthHeaders(requestId: String): Map<String, String>

    /**
     * Хранилище объектов аутентификации.
     */
    val authStore: CallsAuthProvider.AuthStore
}
