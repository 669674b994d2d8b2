/*
 * Connects an ImageViewerPresenter.View to an interactor created by the factory. Each presenter
 * action is forwarded to one interactor method, and each interactor channel is turned into a view
 * call. All subscriptions are made in init, so the view is already subscribed when onViewReady
 * starts a load. Both file channels pass the file through the UriProvider first and drop it when
 * the provider returns null.
 */
package ru.pelraro.ui.photos

import android.net.Uri
import ru.pelraro.imageloader.ImageLoader
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.logic.content.MailAttacheEntryLocalFile
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "ImageViewerPresenterImpl")
class ImageViewerPresenterImpl(
    url: String,
    imageLoader: ImageLoader,
    view: ImageViewerPresenter.View,
    uriProvider: ImageViewerPresenter.UriProvider,
    interactorFactory: InteractorFactory
) : ImageViewerPresenter {

    companion object {
        private val log: Log = Log.getLog(ImageViewerPresenterImpl::class.java)
    }

    private val interactor: ImageViewerInteractor
    private val view: ImageViewerPresenter.View

    init {
        this.view = view
        interactor =
            interactorFactory.createImageViewerInteractor(url, imageLoader)
        interactor.getBitmapChannel().observe { view.showBitmap(it) }
        interactor.getCodeChannel().observe { view.showMessage(it) }
        interactor.getProgressChannel().observe { view.setLoading(it) }
        // A file from this channel becomes a local attachment entry with its size, name and
        // provided Uri for showSavedEntry.
        interactor.getFileChannel().observe {
            val uri = uriProvider.getUriForFile(it)
            uri?.let { it1 ->
                val attach = MailAttacheEntryLocalFile(it.length(), it.getName(), it1)
                log.i("Calling saveAs on view")
                view.showSavedEntry(attach)
            }
        }
        interactor.getSaveFileChannel().observe {
            log.i("Opening share screen")
            val shareUri = uriProvider.getUriForFile(it)
            shareUri?.let { view.showShareScreen(it) }
        }
    }

    override fun onViewReady() {
        interactor.load()
    }

    override fun saveToDownloads() {
        interactor.reset()
    }

    override fun saveAs() {
        interactor.share()
    }

    override fun saveTo(destinationPath: String) {
        interactor.loadPath(destinationPath)
    }

    override fun saveTo(uri: Uri) {
        interactor.loadUri(uri)
    }

    /**
     * Maps to interactor.save, whose file arrives on the save-file channel observed in init and
     * opens the share screen.
     */
    override fun onShareClicked() {
        log.i("onShareClicked!")
        interactor.save()
    }
}
