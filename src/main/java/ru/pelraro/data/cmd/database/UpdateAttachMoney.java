/*
 * Issues one UPDATE that writes the params' state into the state column of every attachment row
 * whose id column, chosen by getIdColumn, equals the params' id.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

import ru.pelraro.data.entities.AttachMoney;

/**
 * Sets the state of the money attachment with the given transaction id; the response's count is
 * the rows changed.
 */
public class UpdateAttachMoney extends DatabaseCommandBase<UpdateAttachMoney.Params<AttachMoney>, AttachMoney, Integer> {

    public UpdateAttachMoney(Context context, Params<AttachMoney> params) {
        super(context, AttachMoney.class, params);
    }

    /**
     * The column that the params' id is matched against.
     */
    protected String getIdColumn() {
        return "transaction_id";
    }

    @Override
    protected AsyncDbHandler.CommonResponse<AttachMoney, Integer> request(Dao<AttachMoney, Integer> dao) throws SQLException {
        UpdateBuilder<AttachMoney, Integer> update = dao.updateBuilder();
        update.updateColumnValue("state", getParams().getState());
        // The id column is looked up on each call, so a subclass override changes which rows
        // match.
        update.where().eq(getIdColumn(), getParams().getId());
        // update() returns the number of rows written, 0 when no row has that id, and that becomes
        // the response's count.
        return new AsyncDbHandler.CommonResponse<>(update.update());
    }

    public static class Params<T> {
        private final String id;
        private final AttachMoney.State state;

        public Params(String id, AttachMoney.State state) {
            this.id = id;
            this.state = state;
        }

        public String getId() {
            return id;
        }

        public AttachMoney.State getState() {
            return state;
        }
    }
}
