/*
 * Maps a login to a HostAccountInfo.Domain: DomainUtils extracts the domain part, which is checked
 * against fixed host lists in turn, and anything unmatched falls back to OTHER.
 */
package ru.pelraro.portal.kit.auth

import ru.pelraro.auth.util.DomainUtils
import ru.pelraro.portal.app.adapter.auth.account.info.HostAccountInfo

class PortalDomainsMapper {

    companion object {
        private val mailDomains = listOf("pelraro.ru", "corp.example", "inbox.ru", "bk.ru", "list.ru")

        private val gmailDomains = listOf("gmail.com")

        private val yandexDomains = listOf("yandex.ru", "yandex.com", "yandex.ua", "yandex.kz", "yandex.by", "yandex.com.tr", "ya.ru")

        private val yahooDomains = listOf("yahoo.com")

        private val outlookDomains = listOf("outlook.com", "hotmail.com")

        /**
         * Matching uses exact list membership, so a domain that differs in case or has an extra
         * label resolves to OTHER. The lists share no entries, so the check order does not change
         * the result.
         */
        fun resolveDomain(login: String): HostAccountInfo.Domain {
            val domain = DomainUtils.getDomain(login)
            return when {
                mailDomains.contains(domain) -> HostAccountInfo.Domain.MAIL
                gmailDomains.contains(domain) -> HostAccountInfo.Domain.GMAIL
                yandexDomains.contains(domain) -> HostAccountInfo.Domain.YANDEX
                yahooDomains.contains(domain) -> HostAccountInfo.Domain.YAHOO
                outlookDomains.contains(domain) -> HostAccountInfo.Domain.OUTLOOK
                else -> HostAccountInfo.Domain.OTHER
            }
        }
    }
}
