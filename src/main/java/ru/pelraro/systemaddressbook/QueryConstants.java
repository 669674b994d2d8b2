package ru.pelraro.systemaddressbook;

import android.provider.ContactsContract;

/**
 * Columns read from the phone's contacts data: rows are grouped by raw contact (column 0), column
 * 1 tells the kind of row, and data1..data3 carry its values.
 */
final class QueryConstants {

    static final String[] CONTACT_DATA_PROJECTION = {
            ContactsContract.Data.RAW_CONTACT_ID,
            ContactsContract.Data.MIMETYPE,
            ContactsContract.Data.DATA1,
            ContactsContract.Data.DATA2,
            ContactsContract.Data.DATA3
    };

    static final String[] RAW_CONTACT_ID_PROJECTION = {ContactsContract.Data.RAW_CONTACT_ID};

    private QueryConstants() {
    }
}
