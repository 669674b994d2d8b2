package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.MailThreadRepresentation;

/**
 * Clears bits of the offline changes of the thread representations with the given row ids, once
 * the server took those changes; with the move bit (4) the folders the threads left (the payload)
 * go too. The response's count is the number of rows changed.
 */
public class ClearThreadsChangesCommand extends DatabaseCommandBase<ClearThreadsChangesCommand.Params, MailThreadRepresentation, Integer> {

    public ClearThreadsChangesCommand(Context context, Params params) {
        super(context, MailThreadRepresentation.class, params);
    }

    @Override
    protected AsyncDbHandler.CommonResponse<MailThreadRepresentation, Integer> request(Dao<MailThreadRepresentation, Integer> dao)
            throws SQLException {
        List<Integer> ids = getParams().getRepresentationIds();
        if (ids.isEmpty()) {
            return new AsyncDbHandler.CommonResponse<>(0);
        }
        StringBuilder sql = new StringBuilder("UPDATE ").append(MailThreadRepresentation.TABLE_NAME)
                .append(" SET ").append(MailThreadRepresentation.COL_NAME_CHANGES).append(" = ")
                .append(MailThreadRepresentation.COL_NAME_CHANGES).append(" & ?");
        List<String> args = new ArrayList<>();
        args.add(String.valueOf(~getParams().getMask()));
        if ((getParams().getMask() & (1 << 4)) != 0) {
            sql.append(", ").append(MailThreadRepresentation.COL_NAME_CHANGES_PAYLOAD).append(" = ''");
        }
        sql.append(" WHERE _id IN (");
        for (int i = 0; i < ids.size(); i++) {
            sql.append(i == 0 ? "?" : ", ?");
            args.add(String.valueOf(ids.get(i)));
        }
        sql.append(")");
        return new AsyncDbHandler.CommonResponse<>(dao.updateRaw(sql.toString(), args.toArray(new String[0])));
    }

    public static class Params {
        private final int mask;
        private final List<Integer> representationIds;

        /** The bits of mask are cleared. */
        public Params(int mask, List<Integer> representationIds) {
            this.mask = mask;
            this.representationIds = representationIds;
        }

        public int getMask() {
            return mask;
        }

        public List<Integer> getRepresentationIds() {
            return representationIds;
        }
    }
}
