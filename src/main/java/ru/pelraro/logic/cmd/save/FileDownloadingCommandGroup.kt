/*
 * Produces a local File for a URL, reusing a copy in the shared-files directory when one exists.
 * The file name comes from the URL's hashCode plus the given extension. The same URL and extension
 * therefore always map to the same path. A cache check runs first, and a download into that exact
 * path runs only if the check does not return OK. The group result is success with the file from
 * whichever step produced it, or a unit failure if the download fails.
 */
package ru.pelraro.logic.cmd.save

import android.content.Context
import java.io.File
import ru.pelraro.data.cmd.fs.CheckInCacheCmd
import ru.pelraro.data.cmd.server.DownloadFileCmd
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.mailbox.cmd.Result
import ru.pelraro.mailbox.cmd.TypedCommandGroup
import ru.pelraro.util.DirectoryRepository
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Группа команд для скачивания файла.
 *
 * Сначала ищет файл в папке с расшаренными файлами, в случае отсутствия в этой папке производит
 * его скачивание
 */
@LogConfig(logLevel = Level.D, logTag = "FileDownloadingCommandGroup")
class FileDownloadingCommandGroup(private val context: Context, private val url: String, extension: String) : TypedCommandGroup<Result<File, Unit>>() {

    companion object {
        private val log = Log.getLog(FileDownloadingCommandGroup::class.java)
    }

    private val cacheDir: File
    private val fileName: String

    init {
        cacheDir = DirectoryRepository.from(context).sharedFilesDir
        // Example: a URL whose hashCode is 42 with extension "pdf" gives "42.pdf". A negative hash
        // gives a leading minus sign, as in "-42.pdf".
        fileName = "${url.hashCode()}.$extension"
        log.d("Trying to find file with URL \"$url\" in the cache...")
        addCommand(CheckInCacheCmd(cacheDir, fileName))
    }

    override fun <T : Any?> onExecuteCommand(cmd: Command<*, T>, selector: ExecutorSelector): T {
        val result = super.onExecuteCommand(cmd, selector)
        when (cmd) {
            is CheckInCacheCmd -> when (result) {
                is CommandStatus.OK<*> -> result.data.let {
                    // An OK status from the cache check must carry the found File as its data.
                    val file = it as File
                    log.d("File with name ${file.name} has been found in cache!")
                    setResult(Result.success(file))
                }
                else -> {
                    log.d("File has not been found in cache, attempting to download it...")
                    // The download target is the same path the cache check looked at, so a later
                    // group for this URL finds the file in the cache.
                    addCommand(DownloadFileCmd(context, DownloadFileCmd.Params(File(cacheDir, fileName), url)))
                }
            }
            is DownloadFileCmd -> {
                when (result) {
                    is CommandStatus.OK<*> -> result.data.let {
                        with(it as DownloadFileCmd.Result) {
                            log.d("Downloading has finished! Result: $file")
                            // Uses the file reported by the download result rather than the target
                            // path built above.
                            setResult(Result.success(file))
                        }
                    }
                    else -> {
                        log.d("Downloading has failed!")
                        // Any non-OK download status ends the group with a failure carrying no
                        // data.
                        setResult(Result.unitFailure())
                    }
                }
            }
        }
        return result
    }
}
