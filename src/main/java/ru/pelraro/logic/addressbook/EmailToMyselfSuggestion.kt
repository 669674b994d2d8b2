package ru.pelraro.logic.addressbook

/**
 * Предложение для подстановки в поле адреса получателя,
 * соответствующее собственному адресу электронной почты.
 */
internal data class EmailToMyselfSuggestion @JvmOverloads constructor(private val email: String, private var emailVisible: Boolean = false) : Suggestion {
    override fun isEmailVisible() = emailVisible
    /**
     * Requires an '@' in email: without one, indexOf returns -1 and substring throws.
     */
    override fun getLogin() = email.substring(0, email.indexOf('@'))
    override fun getEmail() = email
    /**
     * Integer.MAX_VALUE, so no other suggestion can report a higher priority.
     */
    override fun getPriority() = Integer.MAX_VALUE

    fun setEmailVisible(emailVisible: Boolean) {
        this.emailVisible = emailVisible
    }
}
