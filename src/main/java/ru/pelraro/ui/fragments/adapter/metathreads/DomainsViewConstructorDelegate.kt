package ru.pelraro.ui.fragments.adapter.metathreads

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import ru.pelraro.config.Configuration
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MetaThread

abstract class DomainsViewConstructorDelegate {

    abstract fun bind(holder: CommonHolderComponent, context: Context, metaThread: MetaThread, configuration: Configuration)

    open fun bindDomains(
        holder: CommonHolderComponent,
        configuration: Configuration,
        metaThread: MetaThread,
        highlightColor: Int
    ) {
        holder.subjectsContainer.visibility = View.GONE
        holder.domainsView.visibility = View.VISIBLE
        holder.domainsView.text = buildText(configuration, metaThread, highlightColor)
        holder.domainsView.maxLines = getMaxLines(configuration, metaThread)
    }

    private fun buildText(configuration: Configuration, item: MetaThread, highlightColor: Int): SpannableStringBuilder {
        return if (MailBoxFolder.isToMyself(item.folderId)) {
            buildToMyselfText(configuration, item, highlightColor)
        } else {
            buildDomainsText(configuration, item, highlightColor)
        }
    }

    private fun getMaxLines(configuration: Configuration, item: MetaThread) =
        if (MailBoxFolder.isToMyself(item.folderId)) {
            configuration.toMyselfMetaThreadConfig.maxLines
        } else {
            defaultMaxLines
        }

    private fun buildToMyselfText(
        configuration: Configuration,
        metaThread: MetaThread,
        highlightColor: Int
    ): SpannableStringBuilder {
        val ssb = SpannableStringBuilder()
        val lastSenders = metaThread.lastSenders
        val subjectsAndUnreadStatus = buildSnippetSubjects(lastSenders)
        val subjectLength = configuration.toMyselfMetaThreadConfig.subjectMaxLength
        subjectsAndUnreadStatus.forEachIndexed { index, (subjectLine, unread) ->
            val notLast = index < subjectsAndUnreadStatus.size - 1
            val start = ssb.length
            // Every subject but the last one is cut to the configured length
            if (notLast && subjectLength < subjectLine.length) {
                ssb.append(subjectLine.substring(0, subjectLength))
                ssb.append(0x2026.toChar())
            } else {
                ssb.append(subjectLine)
            }
            if (unread) {
                applyHighlight(ssb, start, ssb.length, highlightColor)
            }
            if (notLast) {
                ssb.append(", ")
            }
        }
        return ssb
    }

    private fun buildDomainsText(
        configuration: Configuration,
        metaThread: MetaThread,
        highlightColor: Int
    ): SpannableStringBuilder {
        val ssb = SpannableStringBuilder()
        val iterator = metaThread.lastDomains.iterator()
        val unreadSenders = if (configuration.isUnreadDomainsHighlightEnabled()) {
            getUnreadSenders(metaThread.lastSenders)
        } else {
            emptySet<String>()
        }
        if (iterator.hasNext()) {
            appendDomain(iterator.next(), ssb, unreadSenders, highlightColor)
            while (iterator.hasNext()) {
                ssb.append(", ")
                appendDomain(iterator.next(), ssb, unreadSenders, highlightColor)
            }
        }
        return ssb
    }

    private fun appendDomain(
        domain: String,
        ssb: SpannableStringBuilder,
        unreadSenders: Set<String>,
        highlightColor: Int
    ) {
        val start = ssb.length
        ssb.append(domain)
        if (domain in unreadSenders) {
            applyHighlight(ssb, start, ssb.length, highlightColor)
        }
    }

    private fun applyHighlight(ssb: SpannableStringBuilder, start: Int, end: Int, highlightColor: Int) {
        ssb.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        ssb.setSpan(ForegroundColorSpan(highlightColor), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    }

    private fun getUnreadSenders(lastSenders: List<MetaThread.LastSender>): HashSet<String> {
        val unreadSenders = hashSetOf<String>()
        lastSenders.asSequence().filter { sender -> sender.isUnread }.mapTo(unreadSenders) { sender -> sender.name }
        return unreadSenders
    }

    // Skips blank subjects and merges consecutive equal subjects, keeping them unread if any of them is
    private fun buildSnippetSubjects(lastSenders: List<MetaThread.LastSender>): MutableList<SnippetSubject> {
        val subjectsAndUnreadStatus = mutableListOf<SnippetSubject>()
        var lastSubject = ""
        var lastMarkedAsUnread = false
        for (lastSender in lastSenders) {
            val subject = lastSender.subject ?: continue
            if (subject.isBlank()) continue
            val thisLineMarkedAsUnread = lastSender.isUnread
            if (subject == lastSubject) {
                lastMarkedAsUnread = lastMarkedAsUnread || thisLineMarkedAsUnread
                continue
            }
            if (lastSubject.isNotBlank()) {
                subjectsAndUnreadStatus.add(SnippetSubject(lastSubject, lastMarkedAsUnread))
            }
            lastSubject = subject
            lastMarkedAsUnread = thisLineMarkedAsUnread
        }
        if (lastSubject.isNotBlank()) {
            subjectsAndUnreadStatus.add(SnippetSubject(lastSubject, lastMarkedAsUnread))
        }
        return subjectsAndUnreadStatus
    }

    private data class SnippetSubject(val subject: String, val isUnread: Boolean)


    companion object {
        @JvmStatic protected var defaultMaxLines: Int = 3
    }
}
