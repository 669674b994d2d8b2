/*
 * On construction, runs a one-time step: if the default preferences lack a true
 * reference_table_state flag, it sets the flag and then issues NullifyFolderLastModifiedCommand
 * through the RequestArbiter found by the Locator. It also hands out a single
 * ReferenceRepoFactoryImpl.
 */
package ru.pelraro.util

import android.content.Context
import android.preference.PreferenceManager
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.data.cmd.database.NullifyFolderLastModifiedCommand
import ru.pelraro.utils.Locator

open class ReferenceTableStateKeeperImpl(private val context: Context) : ReferenceTableStateKeeper() {
    private val repoFactory: ReferenceRepoFactory = ReferenceRepoFactoryImpl()

    final override fun getRepoFactory() = repoFactory

    init {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        val referenceTableState = preferences.getBoolean("reference_table_state", false)
        if (!referenceTableState) {
            // The flag is set before the command is issued, so later constructions skip the
            // command.
            preferences.edit().putBoolean("reference_table_state", true).apply()
            nullifyFolderLastModified()
        }
    }

    private fun nullifyFolderLastModified() {
        NullifyFolderLastModifiedCommand(context).execute(Locator.locate(context, RequestArbiter::class.java))
    }
}
