/*
 * Draws a fines plate in the mail list with a static map preview, and opens the fine's location in
 * another app when the preview is tapped. `bindPlateViews` hides and rounds the preview and
 * measures the root so the preview has a size. It then asks the presenter for a map image at that
 * size and loads it, showing the preview only once the bitmap arrives. A tap hands the geo link to
 * the presenter, which calls back `showMapMessage` to start a view intent. If no app can handle
 * the intent, the user sees a message and the presenter logs the error.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist.fines

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.request.transition.Transition

import com.my.mail.R

import ru.pelraro.imageloader.BaseBitmapDownloadedCallback
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.logic.content.PayFromLetterPlate
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlatesDelegate
import ru.pelraro.util.reporter.AppReporter
import ru.pelraro.utils.Locator

class FinesWithMapMailsListPlate constructor(
    context: Context,
    presenterFactory: PaymentPlatesPresenterFactory
) : AbstractFinesMailsListPlate(context), FinesPlateWithMapPresenter.View {

    /**
     * Created with this plate as its view, so presenter callbacks such as `showMapMessage` come
     * back here.
     */
    override val presenter = presenterFactory.createFinesPlateWithMapPresenter(this@FinesWithMapMailsListPlate)

    override fun bindPlateViews(root: View, delegate: MailsListPlatesDelegate.TransactionIconDelegate) {
        hidePreviewImage(root)
        setPlaceholderIcon(root, presenter.transactionInfo)
        roundPreviewImage(root)
        // Measuring before layout gives the preview a measured size for `formatText`. Without it,
        // `measuredWidth` and `measuredHeight` would still be 0 on a fresh view.
        root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        loadMapPreview(root, root.formatText())
    }

    private fun View.formatText(): String {
        val previewImage = findViewById<ImageView>(R.id.preview_image)
        // Uses the measured size, because the laid-out size is not set until layout runs.
        return presenter.formatText(previewImage.measuredWidth, previewImage.measuredHeight)
    }

    private fun loadMapPreview(plateRootView: View, url: String) {
        val commonDataManager = CommonDataManager.from(context)
        // With no current login nothing is loaded and no click listener is set, so the preview
        // stays hidden.
        commonDataManager.currentLogin?.also { login ->
            val previewImage = plateRootView.findViewById<ImageView>(R.id.preview_image)
            val imageLoaderRepository = Locator.locate(context, ImageLoaderRepository::class.java)

            val callback = object : BaseBitmapDownloadedCallback(previewImage) {
                override fun showBitmap(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    super.showBitmap(resource, transition)
                    // The preview stays hidden until a bitmap actually arrives, so a failed load
                    // leaves only the placeholder.
                    showPreviewImage(plateRootView)
                }
            }

            imageLoaderRepository.getImageLoader(login)
                .loadBitmapAccountDownloader(
                    url, callback, previewImage.width, previewImage.height, context, null
                )

            // The geo link is read once at bind time, so a tap uses the meta that was current when
            // the plate was bound.
            val mapUrl = presenter.getMapUrl()
            previewImage.setOnClickListener {
                presenter.showMapAddress(mapUrl)
            }
        }
    }

    override fun showMapMessage(geoUrl: String) {
        val uri = Uri.parse(geoUrl)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // The message names the link's URI scheme, so the user knows what kind of app is
            // missing.
            val message = context.getString(R.string.no_app_to_open_link, uri.scheme)
            AppReporter.getInstance(context)
                .builder()
                .message(message)
                .show()
            presenter.refreshMap()
        }
    }

    /**
     * The id is the same for every meta: the fines skin name followed by "_with_map".
     */
    override fun buildPlateId(meta: MailPaymentsMeta) =
        "${PayFromLetterPlate.FINES_VIEW.skin}_with_map"

}
