/*
 * Displays one image of the gallery and implements ImageViewerPresenter.View, so the presenter can
 * drive what it shows. onViewCreated reads the URL set by newInstance, creates the presenter
 * through presenterFactory and calls onViewReady. Menu actions are forwarded to that presenter.
 * "Save as" opens a file-browser activity, and its result returns in onActivityResult. That result
 * is parsed with this fragment acting as the FileSaver, whose saveToFolder and saveToUri pass the
 * destination back to the presenter.
 */
package ru.pelraro.ui.photos

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.ViewGroup
import com.my.mail.R
import java.io.File
import ru.pelraro.logic.content.MailAttacheEntry
import ru.pelraro.logic.share.MailFileProvider
import ru.pelraro.permissions.PermissionHost
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.attachmentsgallery.browser.FileBrowserIntentProcessorCompat
import ru.pelraro.ui.attachmentsgallery.browser.FileSaver
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment
import ru.pelraro.ui.fragments.view.ImageTransformerView
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerResolver
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.util.reporter.AppReporter
import ru.pelraro.utils.CastUtils

@LogConfig(logLevel = Level.D, logTag = "ImageViewerFragment")
class ImageViewerFragment : AbstractAccessFragment(),
    FileSaver,
    ImageViewerPresenter.UriProvider,
    ImageViewerPresenter.View {

    private lateinit var progress: android.view.View
    private lateinit var imageView: ImageTransformerView

    private lateinit var permissionHost: PermissionHost

    private lateinit var presenter: ImageViewerPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // PermissionHost is bound to this fragment and receives every permission result through
        // onRequestPermissionsResult below.
        permissionHost = PermissionHost(this)
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): android.view.View {
        // Inflating with a null parent means layout_ attributes on the layout's root element are
        // ignored; the lint warning for this is suppressed.
        return inflater.inflate(R.layout.image_viewer_fragment, null)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        imageView = view.findViewById(R.id.image)
        progress = view.findViewById(R.id.progress)

        // Arguments are required: the fragment must be created through newInstance, otherwise
        // requireArguments or the !! throws.
        val url = requireArguments().getString(URL_EXTRA)!!
        presenter = presenterFactory.createImageViewerPresenter(this, this, url)
        // onViewReady runs only after imageView and progress are bound, because setLoading and
        // showBitmap use them.
        presenter.onViewReady()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        (CastUtils.checkedCastTo(activity, ToolbarManagerResolver::class.java) as ToolbarManagerResolver)
            .getToolbarManager()?.toolbarConfiguration?.let { inflater.inflate(it.imageViewerMenuRes, menu) }
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Each handled item returns true to end dispatch; all three use presenter, which is lateinit
     * and assigned in onViewCreated.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.toolbar_action_save_photo -> {
                presenter.saveToDownloads()
                true
            }
            R.id.toolbar_action_save_as -> {
                presenter.saveAs()
                true
            }
            R.id.toolbar_action_share -> {
                presenter.onShareClicked()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun showSavedEntry(attach: MailAttacheEntry) {
        // Does nothing once the fragment is detached; otherwise the file browser is opened with
        // the attachment's content type and full name, and its result arrives under
        // RequestCode.SAVE_ATTACHMENT.
        activity?.let { activity ->
            startActivityForResult(
                FileBrowserIntentProcessorCompat().createIntent(
                    activity,
                    attach.contentType,
                    attach.fullName
                ),
                RequestCode.SAVE_ATTACHMENT
            )
            // Applies the open/close animation pair to the switch into the file browser.
            activity.overridePendingTransition(R.anim.open_up_activity, R.anim.close_up_activity)
        }
    }

    override fun showBitmap(bitmap: Bitmap) {
        imageView.setDrawable(BitmapDrawable(resources, bitmap))
    }

    /**
     * Wraps an ACTION_SEND carrying the image URI in a chooser titled with share_title, so the
     * user picks a target app each time.
     */
    override fun showShareScreen(imageUri: Uri) {
        startActivity(Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_STREAM, imageUri)
            type = "image/*"
        }.let { Intent.createChooser(it, getString(R.string.share_title)) })
    }

    /**
     * msg is a string resource id; it is dropped when the fragment has no context.
     */
    override fun showMessage(msg: Int) {
        context?.let {
            AppReporter.getInstance(it)
                .createBuilder()
                .withMessage(msg)
                .show()
        }
    }

    /**
     * The spinner and the image are never shown together: while loading only progress is visible,
     * otherwise only imageView.
     */
    override fun setLoading(isLoading: Boolean) {
        progress.setVisibility(if (isLoading) android.view.View.VISIBLE else android.view.View.GONE)
        imageView.setVisibility(if (isLoading) android.view.View.GONE else android.view.View.VISIBLE)
    }

    /**
     * This overload takes a RequestCode instead of an int, so it is declared by a supertype rather
     * than by Fragment.
     */
    override fun onActivityResult(requestCode: RequestCode?, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        log.i("onActivityResult! Request code = $requestCode, result code = $resultCode")

        // Only a successful save-attachment result that carries data is processed; cancelled or
        // empty results are only logged.
        if (requestCode === RequestCode.SAVE_ATTACHMENT) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    val processor = FileBrowserIntentProcessorCompat()
                    log.i("Processing intent")
                    processor.processResult(data, this)
                }
            }
        }
    }

    override fun saveToFolder(path: String) {
        presenter.saveTo(path)
    }

    override fun saveToUri(uri: Uri) {
        presenter.saveTo(uri)
    }

    /**
     * Results go straight to permissionHost; the super implementation is not called.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        permissionHost.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Returns null when the fragment has no context; otherwise MailFileProvider maps the file to a
     * Uri.
     */
    override fun getUriForFile(file: File): Uri? {
        return context?.let { MailFileProvider.getUri(it, file) }
    }

    companion object {

        private val log = Log.getLog(ImageViewerFragment::class.java)

        private const val URL_EXTRA = "url_extra"

        /**
         * The URL travels in the arguments bundle, so it is still there after the fragment is
         * recreated.
         */
        fun newInstance(url: String): ImageViewerFragment {
            return ImageViewerFragment().apply {
                arguments = Bundle().apply {
                    putString(URL_EXTRA, url)
                }
            }
        }
    }
}
