package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * The position of an attachment the user removed from a letter being written, kept with the
 * letter's saved send parameters.
 */
@DatabaseTable(tableName = RemovedAttachedFileIndex.TABLE_NAME)
public class RemovedAttachedFileIndex implements Serializable {

    public static final String TABLE_NAME = "removed_attached_file_index";

    private static final long serialVersionUID = 1852216310587318820L;

    @DatabaseField(columnName = "id", generatedId = true)
    private int mId;
    @DatabaseField(columnName = "send_params_id", foreign = true)
    private SendMessagePersistParamsImpl mSendParams;
    @DatabaseField(columnName = "file_index")
    private int mIndex;

    public RemovedAttachedFileIndex() {
    }
}
