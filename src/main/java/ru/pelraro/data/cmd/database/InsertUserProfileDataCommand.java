/*
 * Replaces by email: rows holding the data's email are queried and deleted, then the data is
 * created as the row for that address.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.mailapp.service.profilesharing.UserProfileData;

/**
 * Stores the profile data of an account in place of the one stored for its address.
 */
public class InsertUserProfileDataCommand extends DatabaseCommandBase<UserProfileData, UserProfileData, Integer> {

    public InsertUserProfileDataCommand(Context context, UserProfileData data) {
        super(context, UserProfileData.class, data);
    }

    @Override
    protected AsyncDbHandler.CommonResponse<UserProfileData, Integer> request(Dao<UserProfileData, Integer> dao) throws SQLException {
        UserProfileData data = getParams();
        // The delete runs before the create, so the new row is not removed along with the old
        // ones.
        dao.delete(dao.queryForEq(UserProfileData.COL_NAME_EMAIL, data.getEmail()));
        return new AsyncDbHandler.CommonResponse<>(data, dao.create(data));
    }
}
