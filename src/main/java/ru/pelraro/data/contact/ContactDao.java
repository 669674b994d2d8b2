/*
 * Gives OrmLite DAO access to the Contact table with Long ids, adding nothing to BaseDaoImpl
 * beyond its constructor.
 */
package ru.pelraro.data.contact;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

/**
 * The dao of the contacts table.
 */
public class ContactDao extends BaseDaoImpl<Contact, Long> {

    public ContactDao(ConnectionSource connectionSource, Class<Contact> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }
}
