package ru.pelraro.data.entities;

import com.j256.ormlite.table.DatabaseTable;

/**
 * A file of the sender's cloud that the letter shares.
 */
@DatabaseTable(tableName = "attach_cloud")
public class AttachCloud extends BaseAttachCloud {

    private static final long serialVersionUID = 768458661L;

    public AttachCloud() {
    }
}
