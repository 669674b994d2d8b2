/*
 * Keeps one attached file of a letter being written as a row linked by foreign key to the letter's
 * saved send parameters. The row holds the file's URI and the scaling chosen for it.
 */
package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A file attached to a letter being written, kept with the letter's saved send parameters; big
 * pictures may be sent scaled down.
 */
@DatabaseTable(tableName = AttachPersistInfo.TABLE_NAME)
public class AttachPersistInfo implements Serializable {

    public static final String TABLE_NAME = "send_message_attach_info";
    /**
     * This column name is public so that queries outside this class can name it.
     */
    public static final String COL_NAME_SEND_PARAMS = "send_params_id";

    private static final long serialVersionUID = -6404738123540519315L;

    @DatabaseField(columnName = "id", generatedId = true)
    private int mId;
    @DatabaseField(columnName = COL_NAME_SEND_PARAMS, foreign = true)
    private SendMessagePersistParamsImpl mSendParams;
    @DatabaseField(columnName = "uri")
    private String mUri;
    /**
     * The scale factor starts at 1 and the scaled size starts at 0 until their setters change
     * them.
     */
    @DatabaseField(columnName = "scale_factor")
    private int mScaleFactor = 1;
    @DatabaseField(columnName = "scaled_size")
    private int mScaledSize;

    public AttachPersistInfo() {
    }

    public void setScaleFactor(int scaleFactor) {
        mScaleFactor = scaleFactor;
    }

    public void setScaledSize(int scaledSize) {
        mScaledSize = scaledSize;
    }
}
