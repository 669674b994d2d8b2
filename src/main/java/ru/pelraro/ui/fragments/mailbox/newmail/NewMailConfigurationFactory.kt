/*
 * Hands out a new LeelooNewMailConfiguration on every call, with no other choice.
 */
package ru.pelraro.ui.fragments.mailbox.newmail

internal class NewMailConfigurationFactory {

    fun createConfiguration(): NewMailConfiguration = LeelooNewMailConfiguration()
}
