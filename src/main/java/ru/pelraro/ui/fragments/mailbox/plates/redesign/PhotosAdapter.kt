/*
 * A RecyclerView adapter that shows one fixed-size, round-cornered, center-cropped image per URL
 * and reports taps by adapter position. onCreateViewHolder builds the ImageView. onBindViewHolder
 * then picks one of two ImageLoader download methods based on useAltLoader, passing the view's
 * size and a callback that targets that view. The Context comes from the first parent seen in
 * createPhotoViewHolder, so a holder must be created before any view creation or loading can use
 * it.
 */
package ru.pelraro.ui.fragments.mailbox.plates.redesign

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import ru.pelraro.imageloader.BaseBitmapDownloadedCallback
import ru.pelraro.imageloader.ImageLoader
import ru.pelraro.uikit.utils.RoundCornersOutlineProvider

internal class PhotosAdapter(
    private val imageLoader: ImageLoader,
    val onClickListener: OnPhotoClickListener,
    private val urls: List<String>,
    private val useAltLoader: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set once from the first parent passed to createPhotoViewHolder and reused afterwards.
     * createPhotoView and both load methods read it, so as a lateinit it throws if they run before
     * any holder has been created.
     */
    private lateinit var context: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createPhotoViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because createPhotoViewHolder is the only place holders are made in this
        // adapter.
        bindPhotoViewHolder(holder as PhotoViewHolder, position)
    }

    override fun getItemCount(): Int = urls.size

    fun createPhotoViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
        if (!::context.isInitialized) {
            context = parent.context
        }
        return PhotoViewHolder(createPhotoView())
            .apply {
                // adapterPosition is read when the tap happens, not when the holder is built, so
                // the listener gets the holder's current position; this can be
                // RecyclerView.NO_POSITION if the holder is no longer bound.
                imageView.setOnClickListener { onClickListener.onPhotoClick(adapterPosition) }
            }
    }

    fun bindPhotoViewHolder(holder: PhotoViewHolder, position: Int) {
        val url = urls[position]
        // Both branches pass the same arguments and differ only in which ImageLoader download
        // method is called.
        if (useAltLoader) {
            loadPhotoAlt(holder.imageView, url)
        } else {
            loadPhoto(holder.imageView, url)
        }
    }

    private fun loadPhoto(view: ImageView, url: String) {
        imageLoader.loadBitmapSharedDownloader(
            url,
            BaseBitmapDownloadedCallback(view),
            view.width,
            view.height,
            context,
            null
        )
    }

    private fun loadPhotoAlt(view: ImageView, url: String) {
        imageLoader.loadBitmapAccountDownloader(
            url,
            BaseBitmapDownloadedCallback(view),
            view.width,
            view.height,
            context,
            null
        )
    }

    private fun createPhotoView(): ImageView {
        val width = context.resources.getDimensionPixelSize(R.dimen.payment_plate_photo_width)
        val height = context.resources.getDimensionPixelSize(R.dimen.payment_plate_photo_height)
        val cornerRadius = context.resources.getDimension(R.dimen.payment_plate_photo_corner_radius)

        return ImageView(context)
            .apply {
                // The size comes from dimension resources, so every photo cell is the same size
                // whatever the source image's size is.
                layoutParams = ViewGroup.LayoutParams(width, height)
                scaleType = ImageView.ScaleType.CENTER_CROP
                // Together with the outline provider below, this clips the drawn image to the
                // rounded-corner outline.
                clipToOutline = true
                outlineProvider = RoundCornersOutlineProvider(
                    cornerRadius
                )
            }
    }

    class PhotoViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    interface OnPhotoClickListener {
        fun onPhotoClick(position: Int)
    }
}
