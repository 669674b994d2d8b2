package ru.pelraro.ui.fragments.mailbox.newmail

import com.my.mail.R

/**
 * The compose screen of the Leeloo design: the limits the fragment applies (100 attachments, 25 MB
 * in all) and its header layout.
 */
internal class LeelooNewMailConfiguration : NewMailConfiguration {
    override val maxAttachesCount: Int = 100
    override val maxAttachesSize: Int = 25 * 1024 * 1024
    override val layoutId: Int = R.layout.leeloo_new_mail_header
}
