package com.vk.log.settings

import android.content.SharedPreferences
import com.vk.log.L
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * How L is set up: where its state is kept, its files, the thread files are written on, which
 * files are archived, and what level each remote log type is written at.
 */
class LoggerSettings @JvmOverloads constructor(
    val preference: SharedPreferences,
    val fileSettings: FileSettings,
    val isDebugMode: Boolean = false,
    val needArchiveResult: Boolean = true,
    val executorService: ExecutorService = Executors.newSingleThreadExecutor(),
    val fileNames: List<String> = fileSettings.allFileNames,
    private val remoteLogTypes: Map<L.RemoteLogType, L.LogType> = emptyMap()
) {
    /**
     * The level a remote log type is written at, null when it is not written.
     */
    fun getLogTypeBy(remoteLogType: L.RemoteLogType): L.LogType? = remoteLogTypes[remoteLogType]
}
