/*
 * Reserves vertical space above RecyclerView items and draws thin separator lines inside part of
 * that space, chosen per adapter position. A MilkshakeProvider gives each position a separator
 * type and a section padding. getItemOffsets turns these into a top inset, and onDrawOver asks for
 * the same two values again to place the line within that inset, so the two paths must stay in
 * step. Sizes are pixel values set at construction or through chained setters, and changeTheme
 * rebuilds the line drawable from the current color attribute.
 */
package com.vk.core.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.annotation.IntDef
import androidx.recyclerview.widget.RecyclerView
import com.vk.core.ui.themes.Themable
import com.vk.core.util.Screen
import com.vk.libuilight.R
import com.vk.palette.VkThemeHelperBase
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * ItemDecoration для создания отступов.
 * Отрисовывает отступы и промежуточный разделитель отсутупов.
 * Отступы задаются через интерфейс [MilkshakeProvider], для каждой позиции айтема можжно задать тип
 * "молочного разделителя".
 */
class MilkshakeDecoration(private val context: Context) : RecyclerView.ItemDecoration(), Themable {
    companion object {
        /**
         * Заглушка чтобы было удобней
         */
        val EMPTY_PROVIDER = object : MilkshakeProvider {
            // Returns zero for every position, which means SEPARATOR_NONE and no padding, so the
            // only space added is the bottom margin of the last item.
            override fun getSectionPadding(position: Int): Int {
                return 0
            }

            override fun getSeparatorType(position: Int): Int {
                return 0
            }
        }

        const val SEPARATOR_NONE = 0

        /**
         * Отрисовывает разделитель сверху айтема с проивом фона на горизонтальных отступах
         */
        const val SEPARATOR_TOP = 1

        /**
         * Отрисовывает разделитель сверху айтема с отступом между разделителем и айтемом
         */
        const val SEPARATOR_TOP_WITH_BOTTOM_MARGIN = 2
        /**
         * Omits the separator top margin, so the inset is the line, the bottom margin and one
         * section padding.
         */
        const val SEPARATOR_TOP_ONLY_BOTTOM_MARGIN = 3

        /**
         * Как none, но сверху ещё добавляет отступ
         */
        const val SEPARATOR_TRANSPARENT_TOP = 4

        @IntDef(SEPARATOR_NONE, SEPARATOR_TOP, SEPARATOR_TOP_WITH_BOTTOM_MARGIN, SEPARATOR_TOP_ONLY_BOTTOM_MARGIN, SEPARATOR_TRANSPARENT_TOP)
        @Retention(AnnotationRetention.SOURCE)
        annotation class Types
    }

    private var colorAttr = R.attr.vk_separator_alpha
    private var separatorDrawable: ColorDrawable = ColorDrawable(VkThemeHelperBase.resolveColor(context, colorAttr))

    init {
        Screen.dp(4)
    }

    private var bottomMargin = Screen.dp(32)
    /**
     * When Screen.dp(.5f) gives 0, Screen.dpCeil(.5f) is used instead, so the line height is not
     * left at zero where that call gives a nonzero value.
     */
    private var separatorHeight = if (Screen.dp(.5f) == 0) Screen.dpCeil(.5f) else Screen.dp(.5f)
    private var separatorTopMargin = Screen.dp(7.5f)
    private var separatorBottomMargin = Screen.dp(8f)
    private var separatorHorizontalPadding = context.resources.getDimensionPixelSize(R.dimen.vk_post_side_padding)
    private var provider: MilkshakeProvider = EMPTY_PROVIDER

    override fun changeTheme() {
        separatorDrawable = ColorDrawable(VkThemeHelperBase.resolveColor(context, colorAttr))
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Offsets below are added with +=, so the rect is cleared first rather than built on
        // whatever values it arrived with.
        outRect.set(0, 0, 0, 0)
        val position = parent.getChildAdapterPosition(view)
        val separatorType = provider.getSeparatorType(position)
        val sectionPadding = provider.getSectionPadding(position)
        when (separatorType) {
            SEPARATOR_TOP -> outRect.top += separatorTopMargin + separatorHeight + sectionPadding
            // Section padding counts twice here. For example, if the sizes resolve to 15, 1 and 16
            // px and the padding is 4, the top inset is 15+1+16+8=40.
            SEPARATOR_TOP_WITH_BOTTOM_MARGIN -> outRect.top += separatorTopMargin + separatorHeight + separatorBottomMargin + (sectionPadding * 2)
            SEPARATOR_TOP_ONLY_BOTTOM_MARGIN -> outRect.top += separatorHeight + separatorBottomMargin + sectionPadding
            SEPARATOR_TRANSPARENT_TOP -> outRect.top += separatorTopMargin + sectionPadding
        }
        // Only the last adapter position gets the extra bottom margin.
        if (position == (parent.adapter?.itemCount ?: 0) - 1) {
            outRect.bottom += bottomMargin
        }
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // With no layout manager nothing is drawn.
        val layoutManager = parent.layoutManager ?: return
        (0 until layoutManager.childCount).forEach {
            val child = layoutManager.getChildAt(it) ?: return@forEach
            val index = layoutManager.getPosition(child)

            val left = child.left + separatorHorizontalPadding
            val right = child.right - separatorHorizontalPadding
            // Adding translationY keeps the line attached to the item while it is animated.
            val translationY = child.translationY.toInt()
            val top = child.top + translationY
            val separatorType = provider.getSeparatorType(index)
            val sectionPadding = provider.getSectionPadding(index)
            when (separatorType) {
                SEPARATOR_TOP -> {
                    // The line sits directly above the child's top edge, at the bottom of its
                    // inset, with the top margin and padding above it.
                    separatorDrawable.setBounds(left, top - separatorHeight, right, top)
                    separatorDrawable.draw(canvas)
                }
                SEPARATOR_TOP_WITH_BOTTOM_MARGIN, SEPARATOR_TOP_ONLY_BOTTOM_MARGIN -> {
                    // The line is lifted by the bottom margin and one padding. For example, with
                    // top 200, margin 16, padding 4 and height 1, it spans 179 to 180.
                    val bottom = top - separatorBottomMargin - sectionPadding
                    separatorDrawable.setBounds(left, bottom - separatorHeight, right, bottom)
                    separatorDrawable.draw(canvas)
                }
            }
        }
    }

    fun setTopMargin(topMargin: Int): MilkshakeDecoration {
        return this
    }

    fun setBottomMargin(bottomMargin: Int): MilkshakeDecoration {
        this.bottomMargin = bottomMargin
        return this
    }

    /**
     * Attr, который будет задавать цвет
     */
    fun setColor(colorAttr: Int): MilkshakeDecoration {
        this.colorAttr = colorAttr
        // Rebuilds the drawable at once, so the new color is used without waiting for a theme
        // change.
        changeTheme()
        return this
    }

    fun setProvider(provider: MilkshakeProvider): MilkshakeDecoration {
        // Only stores the provider, and offsets and lines follow it on the next layout and draw.
        this.provider = provider
        return this
    }

    fun setSeparatorHeight(separatorHeight: Int): MilkshakeDecoration {
        // The same height feeds both the reserved inset and the drawn bounds, which keeps the line
        // within its space.
        this.separatorHeight = separatorHeight
        return this
    }

    fun setSeparatorTopMargin(separatorTopMargin: Int): MilkshakeDecoration {
        this.separatorTopMargin = separatorTopMargin
        return this
    }

    fun setSeparatorBottomMargin(separatorBottomMargin: Int): MilkshakeDecoration {
        this.separatorBottomMargin = separatorBottomMargin
        return this
    }

    fun setSeparatorHorizontalPadding(separatorHorizontalPadding: Int): MilkshakeDecoration {
        this.separatorHorizontalPadding = separatorHorizontalPadding
        return this
    }
}
