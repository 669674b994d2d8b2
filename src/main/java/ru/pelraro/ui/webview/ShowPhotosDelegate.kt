/*
 * Opens the image viewer on the photos stored in a message's payment metadata, or shows a generic
 * error. A request by id goes through the payment-meta interactor, whose data channel is observed
 * from construction and hands a successful result to showPhotos; a caller that already has the
 * message calls showPhotos directly. That path reads the message's JSON array, finds the entry for
 * the type and index, parses its photos and starts the viewer.
 */
package ru.pelraro.ui.webview

import android.content.Context
import android.content.Intent
import com.my.mail.R
import org.json.JSONArray
import ru.pelraro.data.cmd.server.parser.MailPaymentsMetaParser
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.logic.content.MailPaymentsMetaUtils
import ru.pelraro.march.channel.observe
import ru.pelraro.ui.photos.ImageViewerActivity
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.util.reporter.AppReporter
import ru.pelraro.utils.moveElement

@LogConfig(logTag = "ShowPhotosDelegate", logLevel = Level.D)
class ShowPhotosDelegate(
        private val context: Context,
        interactorFactory: PaymentInteractorFactory
) {

    companion object {
        private val log = Log.getLog(ShowPhotosDelegate::class.java)
    }

    private val interactor: LoadPaymentMetaInteractor = interactorFactory.createLoadPaymentMetaInteractor()

    init {
        // Any result other than Success or Error is ignored.
        interactor.getDataChannel().observe {
            if (it is LoadPaymentMetaInteractor.Result.Success) {
                showPhotos(it.messageId, it.type, it.index, it.photoIndex)
            } else if (it == LoadPaymentMetaInteractor.Result.Error) {
                showUnknownError()
            }
        }
    }

    fun showPhotosByMessageId(messageId: String, type: MailPaymentsMeta.Type, index: Int, startIndex: Int?) {
        interactor.loadPaymentMeta(messageId, type, index, startIndex)
    }

    fun showPhotos(message: MailMessage, type: MailPaymentsMeta.Type, index: Int, startIndex: Int?) {
        // Any exception while parsing the metadata, including a null parse result, ends in the
        // generic error instead of propagating.
        try {
            showPhotosFromMeta(message, type, index, startIndex)
        } catch (e: Exception) {
            log.e("Showing photos failed!", e)
            showUnknownError()
        }
    }

    private fun showPhotosFromMeta(message: MailMessage, type: MailPaymentsMeta.Type, index: Int, startIndex: Int?) {
        val metaArray = JSONArray(message.mailPaymentsMeta)
        val metaIndex = MailPaymentsMetaUtils.indexOfType(type, index, metaArray)
        // A missing entry is only logged, so unlike an empty photo list it shows the user nothing.
        if (metaIndex != -1) {
            val meta = metaArray.getJSONObject(metaIndex)
            val photoMeta = MailPaymentsMetaParser.parseMeta(meta) ?: throw IllegalStateException("Parsed meta is null!")
            if (photoMeta.photos.isNotEmpty()) {
                // A null startIndex opens the viewer at the first photo.
                startViewer(photoMeta.photos, startIndex ?: 0)
            } else {
                showUnknownError()
            }
        } else {
            log.e("Meta with index = $index and type = $type not found!")
        }
    }

    private fun startViewer(list: List<String>, startIndex: Int) {
        // The selected photo is moved to the front so the viewer opens on it
        val startList = when {
            // Out-of-range indexes keep the original order: with five photos, 2 moves the third
            // photo to the front, while 0, -1 or 5 leave the list as it is.
            startIndex <= 0 || startIndex >= list.size -> list
            else -> list.toMutableList().moveElement(startIndex, 0)
        }
        val intent = ImageViewerActivity.createIntent(context, startList)
        context.startActivity(intent)
    }

    private fun showUnknownError() {
        AppReporter.getInstance(context).createBuilder().withMessage(R.string.unknown_error).show()
    }

}
