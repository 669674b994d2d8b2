package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.content.MailItem;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.header.HeaderInfoBuilder;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment;
import ru.pelraro.ui.fragments.mailbox.ReadMailsAccessorFragment;

/**
 * The pager of the read screen. Its pages are the letters of the mail list (the mail items of the
 * list adapter that the accessor fragment fills), one MailViewFragment each, and, while more
 * letters can be loaded, one last page past them that asks the accessor fragment for more.
 */
public class EndlessViewPagerAdapter extends FragmentStatePagerAdapter {

    private final CommonMailListAdapter mailsAdapter;
    private final ReadMailsAccessorFragment<?, ?, ?> accessorFragment;
    private final ListAdapter listAdapter;
    private final EndlessRegularAdapter<BaseMailMessagesAdapter<?, ?>> endlessAdapter;
    private final MailsHolder mailsHolder = new MailsHolder();
    private final RecyclerView.AdapterDataObserver mailsObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            notifyDataSetChanged();
        }
    };
    private HeaderInfo currentHeader;
    private boolean released;

    public EndlessViewPagerAdapter(Context context, FragmentManager fragmentManager, HeaderInfo initialHeader,
                                   CommonMailListAdapter mailsAdapter, ReadMailsAccessorFragment<?, ?, ?> accessorFragment) {
        super(fragmentManager);
        this.mailsAdapter = mailsAdapter;
        this.accessorFragment = accessorFragment;
        this.currentHeader = initialHeader;
        this.listAdapter = new ListAdapter(mailsAdapter);
        this.endlessAdapter = new EndlessRegularAdapter<BaseMailMessagesAdapter<?, ?>>(context, listAdapter.getDelegate(), mailsAdapter);
        endlessAdapter.setPendingClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        mailsAdapter.registerAdapterDataObserver(mailsObserver);
        // The page past the letters comes and goes with the endless adapter's appending state.
        endlessAdapter.registerAdapterDataObserver(mailsObserver);
    }

    public ListAdapter getListAdapter() {
        return listAdapter;
    }

    public EndlessRegularAdapter<BaseMailMessagesAdapter<?, ?>> getEndlessRegularAdapter() {
        return endlessAdapter;
    }

    public MailsHolder getMailsHolder() {
        return mailsHolder;
    }

    /**
     * Stops following the mail list; the pager is being replaced or its screen is gone.
     */
    public void release() {
        if (!released) {
            released = true;
            mailsAdapter.unregisterAdapterDataObserver(mailsObserver);
            endlessAdapter.unregisterAdapterDataObserver(mailsObserver);
            listAdapter.getDelegate().release();
        }
    }

    private void loadMore() {
        if (released) {
            return;
        }
        if (getHeadersCount() == 0) {
            accessorFragment.onEmptyList();
        } else {
            accessorFragment.onLoadMore();
        }
    }

    public int getHeadersCount() {
        return mailsHolder.getMailsAdapter().getItemCount();
    }

    public HeaderInfo getHeader(int position) {
        return HeaderInfoBuilder.from(mailsHolder.getMailsAdapter().getMailItem(position));
    }

    public HeaderInfo getCurrentHeader() {
        return currentHeader;
    }

    public void setCurrentHeader(HeaderInfo header) {
        currentHeader = header;
    }

    public String getCurrentMailId() {
        return currentHeader == null ? null : currentHeader.getMailMessageId();
    }

    /**
     * The index of the current letter among the loaded ones, or -1 when it is not loaded (yet).
     */
    public int getCurrentHeaderIndex() {
        return getPosition(getCurrentMailId());
    }

    /**
     * The page of the letter with the given id, or -1.
     */
    public int getPosition(String mailId) {
        if (mailId == null) {
            return -1;
        }
        MailsAdapter mails = mailsHolder.getMailsAdapter();
        for (int i = 0; i < mails.getItemCount(); i++) {
            if (TextUtils.equals(mailId, HeaderInfoBuilder.from(mails.getMailItem(i)).getMailMessageId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The letters, and one more page while the list can grow or the current letter is not among
     * the loaded ones.
     */
    @Override
    public int getCount() {
        int headers = getHeadersCount();
        boolean morePage = headers == 0 || getCurrentHeaderIndex() == -1 || endlessAdapter.isKeepOnAppending();
        return headers + (morePage ? 1 : 0);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        if (position < getHeadersCount()) {
            return MailViewFragment.newInstance(getHeader(position));
        }
        loadMore();
        return new LoadingPageFragment();
    }

    /**
     * The page shown is the primary one: its letter is told so (onContentRendered), and its body
     * goes into its web view once loaded; the pages kept beside it wait until they are shown.
     */
    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        if (object instanceof MailViewFragment) {
            ((MailViewFragment) object).onContentRendered();
        }
    }

    /**
     * A shown letter keeps its page while it is at the same place; anything else is built again.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        if (object instanceof MailViewFragment) {
            HeaderInfo header = ((MailViewFragment) object).getHeaderInfo();
            if (header != null) {
                int position = getPosition(header.getMailMessageId());
                return position >= 0 ? position : POSITION_NONE;
            }
        }
        return POSITION_NONE;
    }

    /**
     * The page past the letters: a progress indicator while the next letters load.
     */
    public static class LoadingPageFragment extends Fragment {
        @Override
        public View onCreateView(@NonNull android.view.LayoutInflater inflater, android.view.ViewGroup container,
                                 android.os.Bundle savedInstanceState) {
            android.widget.FrameLayout frame = new android.widget.FrameLayout(inflater.getContext());
            android.widget.ProgressBar progress = new android.widget.ProgressBar(inflater.getContext());
            frame.addView(progress, new android.widget.FrameLayout.LayoutParams(
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                    android.view.Gravity.CENTER));
            return frame;
        }
    }

    /**
     * The list adapter behind the pager; its delegate is the composite that carries the list's
     * events service.
     */
    public static class ListAdapter {
        private final MailsCompositeAdapter delegate;

        ListAdapter(CommonMailListAdapter mailsAdapter) {
            delegate = new MailsCompositeAdapter(mailsAdapter);
        }

        public MailsCompositeAdapter getDelegate() {
            return delegate;
        }
    }

    /**
     * The composite over the one mail list adapter: every position is that adapter's own.
     */
    public static class MailsCompositeAdapter extends AbstractCompositeAdapter<AdapterEventsService> {
        MailsCompositeAdapter(CommonMailListAdapter mailsAdapter) {
            super(new SingleAdapterConverter(mailsAdapter), mailsAdapter);
            setEventsService(new AdapterEventsService());
        }
    }

    private static class SingleAdapterConverter implements ListPositionsConverter {
        private final RecyclerView.Adapter<?> adapter;
        private final List<RecyclerView.AdapterDataObserver> observers = new ArrayList<>();

        SingleAdapterConverter(RecyclerView.Adapter<?> adapter) {
            this.adapter = adapter;
        }

        @Override
        public AdapterConvertPositionInfo<?> convertPosition(int position) throws IndexOutOfBoundsException {
            if (position < 0 || position >= adapter.getItemCount()) {
                throw new IndexOutOfBoundsException("position " + position + " of " + adapter.getItemCount());
            }
            return new AdapterConvertPositionInfo<>(position, 0, position);
        }

        @Override
        public void registerObserver(RecyclerView.AdapterDataObserver observer) {
            observers.add(observer);
            adapter.registerAdapterDataObserver(observer);
        }

        @Override
        public void unregisterObserver(RecyclerView.AdapterDataObserver observer) {
            if (observers.remove(observer)) {
                adapter.unregisterAdapterDataObserver(observer);
            }
        }

        @Override
        public void release() {
            for (RecyclerView.AdapterDataObserver observer : observers) {
                adapter.unregisterAdapterDataObserver(observer);
            }
            observers.clear();
        }
    }

    public class MailsHolder {
        private final MailsAdapter mails = new MailsAdapter();

        public MailsAdapter getMailsAdapter() {
            return mails;
        }
    }

    /**
     * The letters of the list adapter, skipping its other rows (ads, plates).
     */
    public class MailsAdapter {

        public int getItemCount() {
            int count = 0;
            for (int i = 0; i < mailsAdapter.getItemCount(); i++) {
                if (mailsAdapter.getItem(i) instanceof MailItem) {
                    count++;
                }
            }
            return count;
        }

        public MailItem<?> getMailItem(int index) {
            int found = -1;
            for (int i = 0; i < mailsAdapter.getItemCount(); i++) {
                MailListItem<?> item = mailsAdapter.getItem(i);
                if (item instanceof MailItem && ++found == index) {
                    return (MailItem<?>) item;
                }
            }
            throw new IndexOutOfBoundsException("mail " + index + " of " + (found + 1));
        }
    }
}
