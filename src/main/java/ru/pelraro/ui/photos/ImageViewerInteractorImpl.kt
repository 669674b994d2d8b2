/*
 * Loads one image by URL through the image loader, shows it, keeps a copy in the current account's
 * image directory, and then saves, moves or hands out that copy on request. Results reach
 * observers through five channels: the bitmap, a progress flag, string resource codes for user
 * messages, and two file channels. load must run first. Every save, move and hand-out method reads
 * savedImage, which is set only after a successful load, in saveBitmap on the executor, and they
 * return early while it is null. Saving to downloads uses the scoped DataManager call on Android Q
 * and later, and before Q it moves the file into the download directory once storage permission is
 * granted.
 */
package ru.pelraro.ui.photos

import android.Manifest
import android.graphics.Bitmap
import android.net.Uri
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.my.mail.R
import java.io.File
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import ru.pelraro.imageloader.ImageLoader
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailAttacheEntryLocalFile
import ru.pelraro.logic.share.MailFileProvider
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.permissions.PermissionManager
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.util.DirectoryRepository
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.SdkUtils
import ru.pelraro.march.channel.setValue

@LogConfig(logTag = "ImageViewerInteractorImpl")
class ImageViewerInteractorImpl(
    private val accessor: InteractorAccessor,
    private val url: String,
    private val dataManager: DataManager,
    private val directoryRepository: DirectoryRepository,
    private val imageLoader: ImageLoader,
    private val permissionManager: PermissionManager
) : ImageViewerInteractor, Interactor() {

    companion object {
        private val log = Log.getLog(ImageViewerInteractorImpl::class.java)
    }

    // Local copy of the loaded image in the account's image cache
    @Volatile
    private var savedImage: File? = null

    /**
     * bitmapChannel, messageChannel and loadingChannel back getBitmapChannel, getCodeChannel and
     * getProgressChannel, and messageChannel carries string resource ids rather than text.
     */
    private val bitmapChannel = stateChannel<Bitmap>()
    private val messageChannel = dataChannel<Int>()
    private val loadingChannel = stateChannel<Boolean>()
    /**
     * saveAsChannel is exposed by getFileChannel and filled by share, while shareChannel is
     * exposed by getSaveFileChannel and filled by save.
     */
    private val saveAsChannel = dataChannel<File>()
    private val shareChannel = dataChannel<File>()
    /**
     * With zero core threads, a maximum of one and an unbounded queue, bitmap writes run one at a
     * time in submit order on a single worker, which exits after one idle second.
     */
    private val executor = ThreadPoolExecutor(0, 1, 1L, TimeUnit.SECONDS, LinkedBlockingQueue<Runnable>())

    override fun load() {
        log.i("onViewReady")
        // Progress is raised before the request starts, and both listener callbacks in
        // downloadImage lower it again.
        getProgressChannel().setValue(true)
        downloadImage()
    }

    /**
     * Puts the cached image into the downloads, and does nothing until a load has set savedImage.
     */
    override fun reset() {
        log.i("saveToDownloads!")
        val image = savedImage
        if (image == null) {
            log.w("File is null!")
            return
        }
        accessor.access {
            // On Q and later no storage permission is requested, while older versions request
            // WRITE_EXTERNAL_STORAGE before moving the file.
            if (SdkUtils.isAtLeastQ()) {
                saveToDownloadsScoped(image)
            } else {
                saveToDownloadsLegacy(image)
            }
        }
    }

    private fun saveToDownloadsScoped(image: File) {
        val uri = Uri.fromFile(image)
        val attach = MailAttacheEntryLocalFile(image.length(), image.name, uri)
        dataManager.saveAttachToDownloads(image, attach, object : DataManager.Callback<DataManager.OnCompleteStatusListener> {
            override fun handle(call: DataManager.Call<DataManager.OnCompleteStatusListener>?) {
                // A null call is ignored, so neither message is posted in that case.
                call?.let { c ->
                    c.call(object : DataManager.OnCompleteStatusListener {
                        override fun onSuccess() {
                            log.i("Image has been saved to downloads")
                            getCodeChannel().setValue(R.string.image_saved_to_downloads)
                        }

                        override fun onError() {
                            log.w("Failed to save image to downloads")
                            getCodeChannel().setValue(R.string.unknown_error)
                        }
                    })
                }
            }
        })
    }

    private fun saveToDownloadsLegacy(image: File) {
        withStoragePermission {
            log.i("Permission granted!")
            val downloadDir = directoryRepository.downloadDir
            // The destination keeps the cached file name, so IMG_12345.jpeg becomes
            // downloadDir/IMG_12345.jpeg.
            val dest = File(downloadDir, image.name)
            dataManager.moveAttach(
                dest,
                image,
                createMoveCallback(R.string.image_saved_to_downloads, R.string.image_save_error)
            )
        }
    }

    /**
     * Emits the cached file on the file channel, and below Q the emission waits for the storage
     * permission to be granted.
     */
    override fun share() {
        log.i("saveAsClicked!")
        val image = savedImage
        if (image == null) {
            log.w("Saved image is null!")
            return
        }
        if (SdkUtils.isAtLeastQ()) {
            getFileChannel().setValue(image)
        } else {
            withStoragePermission {
                getFileChannel().setValue(image)
            }
        }
    }

    override fun loadPath(destinationPath: String) {
        log.i("saveTo with string path")
        val image = savedImage
        if (image == null) {
            log.w("Saved image is null!")
            return
        }
        // The destination keeps the cached name, so the path /sdcard/Pictures with IMG_12345.jpeg
        // gives /sdcard/Pictures/IMG_12345.jpeg.
        val file = File(destinationPath, image.name)
        dataManager.moveAttach(
            file,
            image,
            createMoveCallback(R.string.image_saved, R.string.image_save_error)
        )
    }

    override fun loadUri(uri: Uri) {
        log.i("saveTo with URI")
        val image = savedImage
        if (image == null) {
            log.w("Saved image is null!")
            return
        }
        val idUri: android.net.Uri? = MailFileProvider.getUri(dataManager.getApplicationContext(), image)
        val attach = MailAttacheEntryLocalFile(image.length(), image.name, idUri)
        dataManager.moveAttachToUri(
            uri,
            image,
            attach,
            object : DataManager.Callback<DataManager.OnCompleteStatusListener> {
                // Here the call parameter is non-null and is invoked without a check, unlike the
                // nullable variants in the other callbacks.
                override fun handle(call: DataManager.Call<DataManager.OnCompleteStatusListener>) {
                    call.call(object : DataManager.OnCompleteStatusListener {
                        override fun onSuccess() {
                            log.i("Image has been moved to " + uri.getPath())
                            getCodeChannel().setValue(R.string.image_saved)
                        }

                        override fun onError() {
                            log.w("Failed moving image to " + uri.getPath())
                            getCodeChannel().setValue(R.string.image_save_error)
                        }
                    })
                }
            })
    }

    /**
     * Runs on the executor. Without a non-blank login it returns before assigning savedImage,
     * which leaves every save and hand-out method logging and returning.
     */
    private fun saveBitmap(resource: Bitmap) {
        val login = dataManager.getCurrentLogin()
        if (login == null || login.isBlank()) {
            log.w("Account is null or blank!")
            return
        }
        val dir = directoryRepository.getAccountImagesDir(login)
        val fileName = imageFileName(url)
        savedImage = File(dir, fileName)
        val image = savedImage
        // An existing file for this URL hash is reused and not rewritten, so the directory holds
        // one file per hash.
        if (image != null && !image.exists()) {
            log.i("Saving image into file...")
            accessor.access { dataManager.saveBitmapToDir(resource, Uri.fromFile(dir), fileName) }
        } else {
            log.i("Image file exists already!")
        }
    }

    override fun save() {
        log.i("shareClicked!")
        val image = savedImage
        if (image == null) {
            log.w("Saved image is null!")
            return
        }
        getSaveFileChannel().setValue(image)
    }

    /**
     * Derives a stable name from the URL hash: a URL whose hashCode is -12345 gives
     * IMG_12345.jpeg, and so does one hashing to 12345.
     */
    private fun imageFileName(url: String): String {
        val hash = Math.abs(url.hashCode())
        return "IMG_" + hash + ".jpeg"
    }

    /**
     * Shared by both moveAttach paths. Only the message resources differ, and a null call posts
     * nothing.
     */
    private fun createMoveCallback(successRes: Int, errorRes: Int): DataManager.Callback<DataManager.MoveAttachListener> {
        return object : DataManager.Callback<DataManager.MoveAttachListener> {
            override fun handle(call: DataManager.Call<DataManager.MoveAttachListener>?) {
                call?.call(
                    object : DataManager.MoveAttachListener {

                        override fun onSuccess(file: File?) {
                            log.i("Image has been saved!")
                            getCodeChannel().setValue(successRes)
                        }

                        override fun onError() {
                            log.w("Failed to save image!")
                            getCodeChannel().setValue(errorRes)
                        }
                    }
                )
            }
        }
    }

    /**
     * Both outcomes lower the progress flag, and a failure posts error_loading_image and leaves
     * savedImage untouched.
     */
    private fun downloadImage() {
        log.i("Start downloading image from " + url)
        imageLoader.preloadLocalAvatar(url, false, object : RequestListener<Bitmap> {

            override fun onResourceReady(
                resource: Bitmap,
                model: Any?,
                target: Target<Bitmap>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                log.i("Resource is ready!")
                // The file write is queued to the executor, so this callback only publishes
                // progress and the bitmap.
                executor.submit(Runnable { saveBitmap(resource) })
                getProgressChannel().setValue(false)
                getBitmapChannel().setValue(resource)
                // Returning true tells Glide the listener handled the result, so the request's
                // target is not given the resource.
                return true
            }

            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Bitmap>?,
                isFirstResource: Boolean
            ): Boolean {
                log.w("Failed to preload image", e)
                getProgressChannel().setValue(false)
                getCodeChannel().setValue(R.string.error_loading_image)
                return true
            }
        })
    }

    /**
     * Registers proceed as the granted handler of a WRITE_EXTERNAL_STORAGE request, and nothing is
     * registered here for other outcomes.
     */
    private fun withStoragePermission(proceed: () -> Unit) {
        permissionManager.requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            setOnGranted { proceed() }
        }
    }

    override fun getBitmapChannel(): DataChannel<Bitmap> {
        return bitmapChannel
    }

    override fun getCodeChannel(): DataChannel<Int> {
        return messageChannel
    }

    override fun getProgressChannel(): DataChannel<Boolean> {
        return loadingChannel
    }

    override fun getFileChannel(): DataChannel<File> {
        return saveAsChannel
    }

    override fun getSaveFileChannel(): DataChannel<File> {
        return shareChannel
    }
}
