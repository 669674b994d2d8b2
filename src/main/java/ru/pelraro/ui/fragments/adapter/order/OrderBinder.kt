/*
 * Shows an order status plate. bind checks the config flag and the item list, inflates a fresh
 * layout, and fills up to three item rows, the delivery date and the action button. It then swaps
 * the new view in through the plate owner in place of the previous plate. Setters replace order
 * fields between binds, and the changes appear only on the next bind. Clicks go to whichever
 * listener the field holds at click time.
 */
package ru.pelraro.ui.fragments.adapter.order

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.my.mail.R

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import ru.pelraro.imageloader.BaseBitmapDownloadedCallback
import ru.pelraro.imageloader.ImageLoader
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "OrderBinder")
class OrderBinder(private val context: Context,
                  private val configEnabled: Boolean,
                  private val imageLoader: ImageLoader,
                  private val plateViewOwner: AbstractPlateDelegate.PlateViewOwner,
                  private var deliveryDate: Long,
                  private var shopUrl: String?,
                  private var detailsUrl: String?,
                  private var items: List<OrderItem>,
                  onOrderShowListener: OnShowDetailsListener)
{
    private var plateView: View? = null
    /**
     * Formats the day of the month and the abbreviated month name in the device's default locale.
     */
    private val dateFormat = SimpleDateFormat("d MMM", Locale.getDefault())
    private var showDetailsListener = onOrderShowListener

    fun setDeliveryDate(deliveryDate: Long) {
        this.deliveryDate = deliveryDate
    }

    fun setShopUrl(shopUrl: String?) {
        this.shopUrl = shopUrl
    }

    fun setDetailsUrl(detailsUrl: String?) {
        this.detailsUrl = detailsUrl
    }

    fun setItems(items: List<OrderItem>) {
        this.items = items
    }

    fun setShowDetailsListener(showDetailsListener: OnShowDetailsListener) {
        this.showDetailsListener = showDetailsListener
    }

    fun getShowDetailsListener(): OnShowDetailsListener {
        return showDetailsListener
    }

    /**
     * Returns false for an empty item list even when the feature is enabled, so a plate never
     * appears without rows.
     */
    fun shouldShow(): Boolean {
        return configEnabled && items.isNotEmpty()
    }

    fun bind(): Boolean {
        if (!shouldShow()) {
            log.i("Plate not shown: configEnabled = $configEnabled itemsCount = ${items.size}")
            return false
        }
        log.i("Binding plate")

        // Each bind inflates a new view with no parent, so the layout root's own layout params are
        // not applied.
        val view = LayoutInflater.from(context).inflate(R.layout.order_status, null)
        val holder = OrderHolder(view)
        bindItems(holder)
        bindDetails(holder.deliveryDateView, holder.openOrderButton)
        // Hides the plate from the previous bind before plateView is overwritten; after the
        // reassignment below, that old reference is gone.
        unbind()

        plateViewOwner.showView(view)
        plateView = view
        return true
    }

    fun unbind() {
        plateView?.let {
            plateViewOwner.hideView(it)
        }
    }

    private fun bindItems(holder: OrderHolder) {
        // Counts the rows still unbound. With five items and the third row enabled, three rows are
        // filled and the extra line shows the plural for 2; with the third row disabled, two rows
        // are filled and 3 remain.
        var itemsRemain = items.size
        if (itemsRemain > 0) {
            bindItem(items[0], holder.item1, holder.item1Image, holder.item1Name)
            itemsRemain--
        }

        if (itemsRemain > 0) {
            bindItem(items[1], holder.item2, holder.item2Image, holder.item2Name)
            itemsRemain--
        }

        val context = holder.view.context
        // This is a resource flag, so it can vary by device configuration; when false, the third
        // item counts toward the extra line.
        val isThirdEnabled = context.resources.getBoolean(R.bool.enabled_third_order_item)
        if (itemsRemain > 0 && isThirdEnabled) {
            bindItem(items[2], holder.item3, holder.item3Image, holder.item3Name)
            itemsRemain--
        }

        if (itemsRemain > 0) {
            holder.extraItemsLine.visibility = View.VISIBLE
            // The count goes into the hint, not the text, and is passed twice: once to choose the
            // plural form and once as the format argument.
            holder.extraItemsLine.hint = context.resources.getQuantityString(R.plurals.more_items_in_order, itemsRemain, itemsRemain)
        }
    }

    private fun bindDetails(deliveryDateView: TextView, openOrderButton: Button) {
        // Zero or a negative value means no known date and hides the field; a positive value is
        // read by Date as epoch milliseconds.
        if (deliveryDate > 0) {
            deliveryDateView.visibility = View.VISIBLE
            deliveryDateView.text = deliveryDateView.context.getString(R.string.order_delivery_date, dateFormat.format(Date(deliveryDate)))
        } else {
            deliveryDateView.visibility = View.GONE
        }

        // A local copy allows a smart cast of the mutable field. A details url takes precedence
        // over a shop url, and with neither the button is hidden.
        val detailsUrl = detailsUrl
        if (detailsUrl != null && detailsUrl.isNotEmpty()) {
            log.i("Show details button")
            openOrderButton.visibility = View.VISIBLE
            openOrderButton.setOnClickListener { showDetailsListener.onDetailsClick() }
            openOrderButton.setText(R.string.open_order)
        } else if (shopUrl != null && shopUrl!!.isNotEmpty()) {
            log.i("Show shop button")
            openOrderButton.visibility = View.VISIBLE
            openOrderButton.setOnClickListener { showDetailsListener.onShopClick() }
            openOrderButton.setText(R.string.open_shop)
        } else {
            log.i("No details url")
            openOrderButton.visibility = View.GONE
        }
    }

    /**
     * Makes the row visible and clickable for its item. It loads the image at a square size from
     * the order_item_icon dimension, or uses the placeholder when imageUrl is empty.
     */
    private fun bindItem(item: OrderItem, layout: ViewGroup, icon: ImageView, name: EllipsizeTextView) {
        layout.setOnClickListener { showDetailsListener.onItemClick(item) }
        layout.visibility = View.VISIBLE
        if (item.imageUrl.isNotEmpty()) {
            val size = icon.context.resources.getDimensionPixelSize(R.dimen.order_item_icon)
            val bitmapDownloadedCallback = BaseBitmapDownloadedCallback(icon)
            bitmapDownloadedCallback.setCornerRadius(R.drawable.ic_order_item_placeholder)
            imageLoader.loadBitmapSharedDownloader(item.imageUrl, bitmapDownloadedCallback, size, size, icon.context, null)
        } else {
            icon.setImageResource(R.drawable.ic_order_item_placeholder)
        }
        name.setEllipsizedText(item.name)
    }

    /**
     * Receives plate clicks from an item row, the open order button or the open shop button.
     */
    interface OnShowDetailsListener {
        fun onItemClick(item: OrderItem)
        fun onDetailsClick()
        fun onShopClick()
    }

}

internal val log: Log = Log.getLog(OrderBinder::class.java)
