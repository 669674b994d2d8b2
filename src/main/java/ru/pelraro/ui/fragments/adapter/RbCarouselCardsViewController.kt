/*
 * Shows a horizontal carousel of ad cards inside a banner holder, and holds the cards back until
 * the images of the first cards are preloaded. bindHolder attaches the adapter and decorators to
 * the holder's recycler and registers the preload listener and progress resolver, so it comes
 * before showCards. showCards buffers the cards and starts the preload. On success the preload
 * listener hands the buffer to the adapter; on error it sets a flag and reports the load as done.
 * Cards that reach the screen are reported to the ads manager as shown in the folder location.
 */
package ru.pelraro.ui.fragments.adapter

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import ru.pelraro.data.entities.AdLocation
import ru.pelraro.data.entities.AdsCard
import ru.pelraro.logic.content.AdsCardImageSize
import ru.pelraro.logic.content.AdsManager
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.fragments.CardOnScreenListener
import ru.pelraro.ui.fragments.mailbox.GlideImagePreLoader
import ru.pelraro.utils.CastUtils

class RbCarouselCardsViewController private constructor(private val context: Context) {
    private val listItemDecorator = CardsListItemDecorator()
    private val imageSize: AdsCardImageSize
    private val imagePreLoader = GlideImagePreLoader(context)
    private val bannerAdapter: RbCarouselCardsBannerAdapter
    private val marginDecorator: CardsMarginItemDecorator
    private var progressResolver: BannerLoadProgressResolver? = null
    private val adsManager: AdsManager
    private val onScreenListener: CardOnScreenListener
    private val cards = mutableListOf<AdsCard>()
    private var clickListener: OnItemClickListener<AdsCard>? = null
    /**
     * Never reset once set, so after one failed preload every later showCards skips loading and
     * only notifies the load listener.
     */
    private var preloadFailed = false
    private var adLoadListener: OnAdLoadCompleteListener? = null

    init {
        val cardWidth = context.resources.getDimensionPixelSize(R.dimen.rb_carousel_banner_cards_width)
        val horizontalMargin = context.resources.getDimensionPixelSize(R.dimen.rb_carousel_cards_item_margin)
        val adsConverter = RbCardsSizeConverter()
        // The same size object builds the adapter and the preload URLs, so the preloaded images
        // are the ones the adapter is built with.
        imageSize = adsConverter.pickImageSize(cardWidth)
        bannerAdapter = RbCarouselCardsBannerAdapter(imageSize)
        marginDecorator =
            CardsMarginItemDecorator(bannerAdapter, horizontalMargin)
        adsManager = CommonDataManager.from(context).adsManager
        // Reports the ids of cards that reach the screen as shown impressions for the folder ad
        // location.
        onScreenListener = CardOnScreenListener {
            adsManager.forLocation(AdLocation.Type.FOLDER)
                .withIds(it).onShown().send()
        }
    }

    fun bindHolder(holder: BannersAdapter.RbServerCarouselBannerHolder) {
        val cardsLayoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        CastUtils.cast(
            holder,
            BannerLoadProgressResolver::class.java
        )
        // The holder itself is kept as the progress resolver that the load callbacks drive.
        progressResolver = holder
        holder.cardsRecycler.let {
            it.layoutManager = cardsLayoutManager
            it.adapter = bannerAdapter

            it.addItemDecoration(listItemDecorator)
            it.addItemDecoration(marginDecorator)
        }

        listItemDecorator.setOnScreenListener(onScreenListener)
        imagePreLoader.setPreloadListener(preloadListener)
    }

    fun showCards(
        cards: List<AdsCard>,
        clickListener: OnItemClickListener<AdsCard>,
        adLoadListener: OnAdLoadCompleteListener
    ) {
        this.adLoadListener = adLoadListener
        // After a failed preload the cards are not loaded again, and the listener is told at once
        // that the ads are done.
        when {
            preloadFailed -> notifyAdsLoaded()
            else -> loadCards(cards, clickListener)
        }
    }

    fun unbindHolder(holder: BannersAdapter.RbServerCarouselBannerHolder) {
        listItemDecorator.detachFrom(holder.cardsRecycler)
    }

    private fun apply(
        cards: List<AdsCard>,
        clickListener: OnItemClickListener<AdsCard>
    ) {
        bannerAdapter.setOnItemClickListener(clickListener)
        bannerAdapter.setCards(cards)
    }

    private fun notifyAdsLoaded() {
        adLoadListener?.onAdLoaded()
    }

    private fun loadCards(
        cards: List<AdsCard>,
        clickListener: OnItemClickListener<AdsCard>
    ) {
        // Cards are only buffered here and are not applied until the preload listener reports
        // completion.
        progressResolver?.onLoadStarted()
        this.cards.clear()
        this.cards.addAll(cards)
        this.clickListener = clickListener

        // Preload the images of the first three cards before showing them
        val urls = arrayOfNulls<String>(minOf(3, cards.size))
        // With five cards the array has three slots, with two cards it has two, and with no cards
        // it is empty and preload gets no URLs.
        cards.subList(0, urls.size).forEachIndexed { index, adsCard ->
            urls[index] = imageSize.getImageUrl(adsCard.cardImages)
        }

        imagePreLoader.preload(*urls)
    }

    private val preloadListener = object : GlideImagePreLoader.GlidePreloadListener {
        override fun onPreloadComplete() {
            // A copy goes to the adapter, so clearing the buffer on the next line does not touch
            // the list it received. The click listener is non-null only after loadCards has run.
            apply(cards.toMutableList(), clickListener!!)
            cards.clear()
            progressResolver?.onLoadFinished()
        }

        override fun onPreloadError() {
            // Unlike the success path, the error path notifies the ad load listener. It also needs
            // a bound holder for the resolver.
            preloadFailed = true
            progressResolver!!.onLoadFinished()
            notifyAdsLoaded()
        }
    }

    /**
     * Gives every card the margin on both sides except at the outer edges. With a margin of 8, two
     * neighbours sit 16 apart, the first card has no left inset and the last card has none on the
     * right.
     */
    class CardsMarginItemDecorator(private val adapter: RecyclerView.Adapter<*>,
                                   private val margin: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect,
                                    view: View,
                                    parent: RecyclerView,
                                    state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            val position = parent.getChildViewHolder(view).adapterPosition
            outRect.left = if (isFirstItem(position)) 0 else margin
            outRect.right = if (isLastItem(position)) 0 else margin
        }

        private fun isLastItem(position: Int) = position == adapter.itemCount - 1

        private fun isFirstItem(position: Int) = position == 0

    }

    companion object Factory {
        /**
         * Each call builds a new controller, and nothing is cached.
         */
        @JvmStatic
        fun getInstance(context: Context) = RbCarouselCardsViewController(
            context
        )
    }
}
