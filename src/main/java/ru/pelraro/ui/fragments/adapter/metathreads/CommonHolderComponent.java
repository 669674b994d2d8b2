/*
 * Binds the views shared by every meta thread row layout from one MetaThread: the folder name, the
 * unread marker, the new-mail badge, the date and the subject lines. bind fills the fixed views
 * and then hands this component, together with the current Configuration, to the
 * DomainsViewConstructorDelegate, which can fill the rest through the getters and bindSubjectLine.
 * Each subject line shows a sender name followed by that sender's subject, taken from the thread's
 * last senders.
 */
package ru.pelraro.ui.fragments.adapter.metathreads;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.mail.R;

import java.util.Iterator;
import java.util.List;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.util.DateFormat;

public class CommonHolderComponent {
    private TextView nameView;
    private View unreadView;
    private TextView newMailsView;
    private TextView domainsView;
    private TextView dateView;
    private RelativeLayout subjectsContainer;

    /**
     * Receives this component from every bind call, so it can reach the views through the public
     * getters.
     */
    private DomainsViewConstructorDelegate delegate;

    public CommonHolderComponent(ViewGroup itemView, DomainsViewConstructorDelegate delegate) {
        nameView = (TextView) itemView.findViewById(R.id.meta_thread_name);
        unreadView = itemView.findViewById(R.id.unread);
        newMailsView = (TextView) itemView.findViewById(R.id.meta_new_mails);
        domainsView = (TextView) itemView.findViewById(R.id.meta_domains);
        dateView = (TextView) itemView.findViewById(R.id.meta_date);
        subjectsContainer = (RelativeLayout) itemView.findViewById(R.id.meta_thread_subjects_container);
        this.delegate = delegate;
    }

    public void bind(Context context, MetaThread metaThread) {
        nameView.setText(metaThread.getFolderName());

        if (metaThread.isUnread()) {
            unreadView.setVisibility(View.VISIBLE);
            nameView.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            unreadView.setVisibility(View.GONE);
            nameView.setTypeface(Typeface.DEFAULT);
        }

        // The configuration is read again on every bind, so a change to the counter setting shows
        // up the next time a row is bound.
        Configuration conf = ConfigurationRepository.from(context).getConfiguration();
        if (conf.isNewMailsCounterEnabled() && metaThread.getNewEmailsCount() > 0) {
            newMailsView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the badge's space in the layout, so the row does
            // not shift when the counter appears; the unread marker above uses GONE and does
            // collapse.
            newMailsView.setVisibility(View.INVISIBLE);
        }
        dispatchToDelegate(context, metaThread, conf);
        // the thread date is stored in seconds
        dateView.setText(formatDate(context, metaThread.getDate() * 1000L));
    }

    private void dispatchToDelegate(Context context, MetaThread metaThread, Configuration configuration) {
        delegate.bind(this, context, metaThread, configuration);
    }

    /**
     * Fills the TextView with id layoutId inside the subjects container and takes at most one name
     * from the iterator. A caller can pass one iterator across several line ids: lines past the
     * last name are hidden. An id that is not found in the container leaves the iterator
     * untouched.
     */
    public void bindSubjectLine(Context context, int layoutId, Iterator<String> it, MetaThread metaThread, int linesCount) {
        TextView subject = (TextView) subjectsContainer.findViewById(layoutId);
        if (subject != null) {
            if (it.hasNext()) {
                String name = it.next();
                subject.setVisibility(View.VISIBLE);
                subject.setText(buildSubjectText(metaThread, name, context));
                subject.setMaxLines(linesCount);
            } else {
                subject.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Produces "name subject", with the name coloured. A sender with this name who is unread wins,
     * for example senders (Ann, read, "Hi") then (Ann, unread, "Re") give "Ann Re". Otherwise the
     * first sender with this name supplies the subject. With no match the text is just the name
     * and a space. getLastSenders and each sender name must be non-null.
     */
    private SpannableStringBuilder buildSubjectText(MetaThread metaThread, String name, Context context) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(name)
                .append(" ");
        // The span ends at name.length(), so it covers only the name and leaves out the trailing
        // space and the subject.
        builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text)), 0, name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        List<MetaThread.LastSender> senderList = metaThread.getLastSenders();
        for (MetaThread.LastSender sender : senderList) {
            if (sender.getName().equals(name) && sender.isUnread()) {
                if (ConfigurationRepository.from(context).getConfiguration().isBoldUnreadSenderEnabled()) {
                    builder.setSpan(new StyleSpan(Typeface.BOLD), 0, name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                builder.append(sender.getSubject());
                // Returning here skips the second loop, so the subject is appended once.
                return builder;
            }
        }
        for (MetaThread.LastSender sender : senderList) {
            if (sender.getName().equals(name)) {
                builder.append(sender.getSubject());
                break;
            }
        }
        return builder;
    }

    private String formatDate(Context context, long timeInMillis) {
        return DateFormat.getInstance().formatDate(timeInMillis, context);
    }

    /**
     * Uses one colour for both the name text and the new-mail badge background, so the two match.
     */
    public void setNameColor(int color) {
        getNameView().setTextColor(color);
        Colorizer.colorize(getNewMailsView().getBackground(), color);
    }

    public TextView getNameView() {
        return nameView;
    }

    public TextView getNewMailsView() {
        return newMailsView;
    }

    public TextView getDomainsView() {
        return domainsView;
    }

    public RelativeLayout getSubjectsContainer() {
        return subjectsContainer;
    }
}
