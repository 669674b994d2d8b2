package ru.pelraro.data.cmd.database.pushfilters;

import android.content.Context;
import android.provider.BaseColumns;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.logic.pushfilters.PushFilterEntity;

/**
 * Turns one notification filter item on or off; the response's count is the rows changed.
 */
public class MarkPushFilterItemDbCommand extends MarkPushFilterDbCommand<PushFilterEntity> {

    public MarkPushFilterItemDbCommand(Context context, Param param) {
        super(context, PushFilterEntity.class, param);
    }

    @Override
    protected AsyncDbHandler.CommonResponse<PushFilterEntity, Long> request(Dao<PushFilterEntity, Long> dao) throws SQLException {
        UpdateBuilder<PushFilterEntity, Long> update = dao.updateBuilder();
        update.updateColumnValue(PushFilterEntity.COL_NAME_STATE, getParams().getState());
        update.where().eq(BaseColumns._ID, getParams().getFilter().getId());
        return new AsyncDbHandler.CommonResponse<>(update.update());
    }
}
