package ru.pelraro.data.dao

import android.content.Context

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper

/**
 * The OrmLite helper that GlobalContentDaoProvider gets from the content provider of
 * DatabaseConfig's authority; no file here creates one.
 */
abstract class VaultDatabaseHelper(context: Context, databaseName: String, databaseVersion: Int) :
    OrmLiteSqliteOpenHelper(context, databaseName, null, databaseVersion)
