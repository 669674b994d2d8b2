package ru.pelraro.calls

/**
 * Объект, отвечающий за авторизацию конкретного пользователя на calls-сервере.
 */
interface CallsAuthProvider {

    /**
     * Возвращает false, если пользователь не авторизован на calls-сервере.
     */
    fun isAuthorized(): Boolean

    /**
     * Хранилище объектов аутентификации.
     */
    val authStore: AuthStore

    /**
     * Данные для авторизации пользователя конкретного провайдера.
     */
    interface AuthStore

    /**
     * Возвращает заголовки авторизации для запроса.
     */
    fun getAuthHeaders(requestId: String): Map<String, String>
}
