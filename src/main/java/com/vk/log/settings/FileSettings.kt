package com.vk.log.settings

/**
 * Where logs are written: the folder, the app id (stripped from logged class names) and the file
 * names of each kind of file target. A ring keeps ringSize files of at most maxFileSize bytes.
 */
class FileSettings @JvmOverloads constructor(
    val dir: String,
    val appId: String,
    val fileName: String = DEFAULT_FILE_NAME,
    val logcatFileName: String = DEFAULT_LOGCAT_FILE_NAME,
    val ringFileName: String = DEFAULT_RING_FILE_NAME,
    val maxFileSize: Long = DEFAULT_MAX_FILE_SIZE,
    val ringSize: Int = DEFAULT_RING_SIZE
) {
    /**
     * Every file the targets may write, for archiving.
     */
    val allFileNames: List<String>
        get() = listOf(fileName, logcatFileName) + (0 until ringSize).map { ringName(it) }

    fun ringName(index: Int): String = "$ringFileName.$index"

    companion object {
        const val DEFAULT_FILE_NAME = "log.txt"
        const val DEFAULT_LOGCAT_FILE_NAME = "logcat.txt"
        const val DEFAULT_RING_FILE_NAME = "ring"
        const val DEFAULT_MAX_FILE_SIZE = 1024L * 1024L
        const val DEFAULT_RING_SIZE = 3
    }
}
