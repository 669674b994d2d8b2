package ru.pelraro.ui.fragments.adapter.metathreads

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import com.my.mail.R
import ru.pelraro.config.Configuration
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MetaThread

class SnippetConstructorDelegate : DomainsViewConstructorDelegate() {

    override fun bind(
        holder: CommonHolderComponent,
        context: Context,
        metaThread: MetaThread,
        configuration: Configuration
    ) {
        val domainsIterator = metaThread.lastDomains.iterator()
        if (shouldShowSubjects(metaThread, configuration)) {
            holder.domainsView.visibility = View.GONE
            holder.subjectsContainer.visibility = View.VISIBLE
            val maxLines = if (metaThread.lastDomains.size == 1) DomainsViewConstructorDelegate.defaultMaxLines else 1
            holder.bindSubjectLine(context, R.id.first_metathread_subject, domainsIterator, metaThread, maxLines)
            holder.bindSubjectLine(context, R.id.second_metathread_subject, domainsIterator, metaThread, 1)
            holder.bindSubjectLine(context, R.id.third_metathread_subject, domainsIterator, metaThread, 1)
        } else {
            bindDomains(holder, configuration, metaThread, ContextCompat.getColor(context, R.color.text))
        }
    }

    private fun shouldShowSubjects(item: MetaThread, configuration: Configuration): Boolean {
        return !MailBoxFolder.isToMyself(item.folderId)
                && configuration.isMetaThreadSubjectsEnabled()
                && item.lastDomains.size <= DomainsViewConstructorDelegate.defaultMaxLines
    }
}
