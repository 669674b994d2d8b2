package ru.pelraro.data.entities;

import com.j256.ormlite.table.DatabaseTable;

/**
 * A file of the cloud stock that the letter shares.
 */
@DatabaseTable(tableName = "attach_cloud_stock")
public class AttachCloudStock extends BaseAttachCloud {

    private static final long serialVersionUID = 816175778L;

    public AttachCloudStock() {
    }
}
