package ru.pelraro.logic.pushfilters;

import android.net.Uri;

import ru.pelraro.data.dao.MailUriMapper;
import ru.pelraro.data.dao.ResourceObserver;
import ru.pelraro.ui.fragments.settings.PushFiltersLoader;

/**
 * Observes the stored push filters (items and groups) and loads them again when they change.
 */
public class PushFilterChangedObserver extends ResourceObserver {

    private static final Uri ITEMS_URI = Uri.parse("content://com.my.mailbox.content/push_filter_item");
    private static final Uri GROUPS_URI = Uri.parse("content://com.my.mailbox.content/push_filter_group");

    private final PushFiltersLoader loader;

    private PushFilterChangedObserver(PushFiltersLoader loader, String... contentTypes) {
        super(contentTypes);
        this.loader = loader;
    }

    /**
     * The types are those the data manager notifies under when a filter item or group is marked:
     * the table URI followed by the table name and the filter id.
     */
    public static PushFilterChangedObserver createFiltersChangeObserver(PushFiltersLoader loader) {
        return new PushFilterChangedObserver(loader,
                MailUriMapper.INSTANCE.getContentType(ITEMS_URI),
                MailUriMapper.INSTANCE.getContentType(itemUri(ITEMS_URI, "push_filter_item")),
                MailUriMapper.INSTANCE.getContentType(GROUPS_URI),
                MailUriMapper.INSTANCE.getContentType(itemUri(GROUPS_URI, "push_filter_group")));
    }

    private static Uri itemUri(Uri tableUri, String segment) {
        return tableUri.buildUpon().appendPath(segment).appendPath("0").build();
    }

    @Override
    public void onChanged() {
        super.onChanged();
        loader.load();
    }
}
