package ru.pelraro.logic.addressbook

/**
 * Подстановка в поле адреса получателя.
 */
interface Suggestion {
    /**
     * Возвращает заголовок подстановки.
     */
    fun getLogin(): String

    /**
     * Возвращает адрес подставляемой электронной почты.
     */
    fun getEmail(): String

    /**
     * Возвращает приоритет подстановки.
     */
    fun getPriority(): Int

    /**
     * Возвращает признак, есть ли подзаголовок с электронной почтой.
     */
    fun isEmailVisible(): Boolean
}
