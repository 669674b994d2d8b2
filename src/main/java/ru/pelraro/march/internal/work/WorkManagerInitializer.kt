/*
 * Installs CustomWorkerFactory into WorkManager's configuration and returns the instance;
 * WorkManager.initialize throws if WorkManager is already initialized.
 */
package ru.pelraro.march.internal.work

import android.content.Context
import androidx.work.Configuration
import androidx.work.WorkManager

object WorkManagerInitializer {

    @JvmStatic
    fun initialize(context: Context): WorkManager {
        val configuration =  Configuration.Builder().setWorkerFactory(CustomWorkerFactory()).build()
        WorkManager.initialize(context, configuration)
        return WorkManager.getInstance(context)
    }

}
