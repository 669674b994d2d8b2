package ru.pelraro.logic.pushfilters;

import org.apache.commons.collections4.Predicate;
import org.apache.commons.collections4.Transformer;

import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The push filters as loaded from the database: for each filter type its group filter (whose
 * state turns the whole group on or off) and the filters of its single items (folders, social
 * networks, services), plus whether push filtering is on at all.
 */
public class FilterAccessor {

    /**
     * Gives the id of the item a filter stands for.
     */
    public static final Transformer<PushFilterItem, Long> CONVERTER_FILTERS_TO_ITEM_ID = new Transformer<PushFilterItem, Long>() {
        @Override
        public Long transform(PushFilterItem filter) {
            return filter.getItemId();
        }
    };

    private final boolean enabled;
    private final Map<PushFilter.Type, PushFilter> groupFilters = new EnumMap<>(PushFilter.Type.class);
    private final Map<PushFilter.Type, List<PushFilterItem>> filters = new EnumMap<>(PushFilter.Type.class);

    public FilterAccessor(boolean enabled, Map<PushFilter.Type, ? extends PushFilter> groupFilters,
                          Map<PushFilter.Type, ? extends List<PushFilterItem>> filters) {
        this.enabled = enabled;
        this.groupFilters.putAll(groupFilters);
        this.filters.putAll(filters);
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * The filters of the single items of this type; none gives an empty list.
     */
    public List<PushFilterItem> get(PushFilter.Type type) {
        List<PushFilterItem> list = filters.get(type);
        return list != null ? list : Collections.<PushFilterItem>emptyList();
    }

    /**
     * The filter of the whole group of this type, or null when none was stored.
     */
    public PushFilter getGroupFilter(PushFilter.Type type) {
        return groupFilters.get(type);
    }

    /**
     * Selects the filters in the given state; with an account, only those of that account.
     */
    public static class PushFilterByParams implements Predicate<PushFilterItem> {

        private final String account;
        private final boolean state;

        public PushFilterByParams(String account, boolean state) {
            this.account = account;
            this.state = state;
        }

        public PushFilterByParams(boolean state) {
            this(null, state);
        }

        @Override
        public boolean evaluate(PushFilterItem filter) {
            return filter.getState() == state && (account == null || account.equals(filter.getAccount()));
        }
    }
}
