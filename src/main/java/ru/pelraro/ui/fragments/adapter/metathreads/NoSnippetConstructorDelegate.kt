package ru.pelraro.ui.fragments.adapter.metathreads

import android.content.Context
import androidx.core.content.ContextCompat
import com.my.mail.R
import ru.pelraro.config.Configuration
import ru.pelraro.data.entities.MetaThread

class NoSnippetConstructorDelegate : DomainsViewConstructorDelegate() {

    override fun bind(
        holder: CommonHolderComponent,
        context: Context,
        metaThread: MetaThread,
        configuration: Configuration
    ) {
        bindDomains(holder, configuration, metaThread, ContextCompat.getColor(context, R.color.text))
    }
}
