package ru.pelraro.data.cmd.database.pushfilters;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.logic.pushfilters.FilterAccessor;
import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.logic.pushfilters.PushFilterEntity;
import ru.pelraro.logic.pushfilters.PushFilterItem;
import ru.pelraro.logic.pushfilters.PushGroupFilterEntity;

/**
 * Loads the stored notification filters; the response's item is a FilterAccessor holding the
 * group filter of each type. Filtering counts as on when any group filter is stored.
 */
public class LoadFiltersDbCommand extends DatabaseCommandBase<Void, PushFilterEntity, Long> {

    public LoadFiltersDbCommand(Context context) {
        super(context, PushFilterEntity.class, null);
    }

    @Override
    protected AsyncDbHandler.CommonResponse<PushFilterEntity, Long> request(Dao<PushFilterEntity, Long> dao) throws SQLException {
        Dao<PushGroupFilterEntity, Long> groupDao = getDao(PushGroupFilterEntity.class);
        Map<PushFilter.Type, PushGroupFilterEntity> groupFilters = new EnumMap<>(PushFilter.Type.class);
        for (PushGroupFilterEntity group : groupDao.queryForAll()) {
            if (group.getType() != null) {
                groupFilters.put(group.getType(), group);
            }
        }
        Map<PushFilter.Type, List<PushFilterItem>> filters = new EnumMap<>(PushFilter.Type.class);
        FilterAccessor accessor = new FilterAccessor(!groupFilters.isEmpty(), groupFilters, filters);
        return new AsyncDbHandler.CommonResponse<>(accessor);
    }
}
