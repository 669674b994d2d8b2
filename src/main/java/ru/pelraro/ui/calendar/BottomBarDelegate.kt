/*
 * Builds a bottom bar with a tasks tab, a calendar tab, a sliding highlight and an add button,
 * inflates it into a given RelativeLayout, and animates it between the two tabs. attachTo inflates
 * the layout and then bindViews looks up the views, sets their drawables and creates the color and
 * translation animators. It then paints the starting state from presenter.isCalendarMode().
 * selectCalendar and selectTasks flip the tabs' isSelected flags, which record the shown tab, and
 * run the same animators forward or in reverse. expand and collapse move the add button through an
 * animated ConstraintSet change. Every view is lateinit, so attachTo must run before any other
 * public method.
 */
package ru.pelraro.ui.calendar

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.ViewCompat
import com.my.mail.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class BottomBarDelegate(private val context: Context, private val presenter: CalendarPresenter) {
    private lateinit var root: ConstraintLayout
    private lateinit var slidingBackground: View
    private lateinit var tasks: ViewGroup
    private lateinit var tasksIcon: ImageView
    private lateinit var tasksLabel: TextView
    private lateinit var calendar: ViewGroup
    private lateinit var calendarIcon: TextView
    private lateinit var calendarLabel: TextView
    private lateinit var selector: ConstraintLayout
    private lateinit var add: ViewGroup
    private lateinit var addAnimation: ValueAnimator
    private lateinit var backAnimation: ValueAnimator
    private var selectorWidth: Int = 0
    /**
     * Lazy because slidingBackground is not bound yet while the constructor runs. It is first read
     * inside updateSlidingBackground after selectorWidth is set, and its range is reset there on
     * every width change anyway.
     */
    private val backTranslationAnimation: ValueAnimator by lazy { createTranslationAnimator() }

    /**
     * These colors are resolved once, when the delegate is built, from the context passed in.
     */
    private val todoColor = ContextCompat.getColor(context, R.color.todo_color)
    private val calendarColor = ContextCompat.getColor(context, R.color.calendar_color)
    private val bgPopupColor = ContextCompat.getColor(context, R.color.bg_popup)
    private val iconColor = ContextCompat.getColor(context, R.color.icon)
    private val textColor = ContextCompat.getColor(context, R.color.text)
    private val textSecondaryInverseColor =
        ContextCompat.getColor(context, R.color.text_secondary_inverse)
    private val textInverseColor = ContextCompat.getColor(context, R.color.text_inverse)

    private lateinit var calendarBackgroundAnimation: ValueAnimator
    private lateinit var calendarIconAnimation: ValueAnimator
    private lateinit var calendarLabelAnimation: ValueAnimator
    private lateinit var tasksBackgroundAnimation: ValueAnimator
    private lateinit var tasksIconAnimation: ValueAnimator
    private lateinit var tasksLabelAnimation: ValueAnimator

    /**
     * Binding must come before setClickListeners, because the listeners use the lateinit views.
     * Inflating with a null parent drops the root's layout params from the XML, so MATCH_PARENT
     * params are supplied when adding.
     */
    fun attachTo(view: RelativeLayout) {
        val bottomBarRoot =
            LayoutInflater.from(context).inflate(R.layout.calendar_bottom_bar, null)

        bindViews(bottomBarRoot)
        setClickListeners()

        val layoutParams =
            RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        view.addView(bottomBarRoot, layoutParams)
    }

    fun attach(view: RelativeLayout) = attachTo(view)

    /**
     * The pattern "d" gives the day of the month without a leading zero, for example "5" rather
     * than "05". It is used as the text over the day background drawable.
     */
    fun updateCalendarIcon() {
        val dayFormat = SimpleDateFormat("d", Locale.getDefault())
        calendarIcon.text = dayFormat.format(Date(presenter.getDate()))
    }

    /**
     * Each animator captures the view it tints, so it can only be created after that view is
     * found. The icons, the add button and the sliding background get their backgrounds here,
     * because the tint animators act on a background drawable.
     */
    private fun bindViews(bottomBar: View) {
        root = bottomBar as ConstraintLayout
        slidingBackground = bottomBar.findViewById(R.id.sliding_background)
        slidingBackground.background =
            loadTintedDrawable(R.drawable.round_calendar_bottom_bar_transparent_background)

        selector = bottomBar.findViewById(R.id.selector)

        tasks = bottomBar.findViewById(R.id.tasks)
        tasksBackgroundAnimation = createViewColorAnimator(tasks, bgPopupColor, todoColor)
        tasksIcon = tasks.findViewById(R.id.task_icon)
        tasksIcon.background = loadDrawable(R.drawable.ic_bar_todo)
        tasksIconAnimation =
            createViewColorAnimator(tasksIcon, iconColor, todoColor)
        tasksLabel = tasks.findViewById(R.id.task_label)
        tasksLabelAnimation = createTextColorAnimator(tasksLabel, textColor, todoColor)

        calendar = bottomBar.findViewById(R.id.calendar)
        calendarBackgroundAnimation = createViewColorAnimator(calendar, bgPopupColor, calendarColor)
        calendarIcon = calendar.findViewById(R.id.calendar_icon)
        calendarIcon.background = loadDrawable(R.drawable.ic_background_day)
        calendarIconAnimation =
            createViewColorAnimator(calendarIcon, iconColor, calendarColor)
        calendarLabel = calendar.findViewById(R.id.calendar_label)
        calendarLabelAnimation = createTextColorAnimator(calendarLabel, textColor, calendarColor)

        add = bottomBar.findViewById(R.id.add)
        add.background = loadTintedDrawable(R.drawable.round_calendar_bottom_bar_background)
        addAnimation = createViewColorAnimator(add, calendarColor, todoColor)
        backAnimation =
            createViewColorAnimator(slidingBackground, calendarColor, todoColor)

        selector.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View?,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // The old bounds are all zero on the first layout, so this also fires when the
                // selector first gets a width.
                if (selector.width != oldRight - oldLeft) {
                    updateSlidingBackground()
                }
                // When the label text is wider than its room, both tabs drop to WRAP_CONTENT.
                // Setting the params again requests a new layout pass, which calls this listener
                // once more.
                if (!isCalendarLabelFits()) {
                    resetWidths()
                }
            }
        })

        updateWhenLaidOut()
        applySelectionColors()
    }

    private fun isCalendarLabelFits(): Boolean {
        // The copy lets the text be measured without touching the label's own paint. For example,
        // a measuredWidth of 120 with compound paddings of 16 and 16 leaves 88, so a text 95 wide
        // does not fit.
        val textPaint = TextPaint(calendarLabel.paint)
        val labelTextWidth = textPaint.measureText(calendarLabel.text.toString())
        return calendarLabelAvailableWidth() >= labelTextWidth
    }

    private fun resetWidths() {
        val tasksParams = tasks.layoutParams
        tasksParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        tasks.layoutParams = tasksParams
        val calendarParams = calendar.layoutParams
        calendarParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        calendar.layoutParams = calendarParams
    }

    private fun calendarLabelAvailableWidth() =
            calendarLabel.measuredWidth - calendarLabel.compoundPaddingLeft - calendarLabel.compoundPaddingRight

    private fun loadDrawable(@DrawableRes id: Int): Drawable =
            AppCompatResources.getDrawable(context, id)!!

    private fun loadTintedDrawable(@DrawableRes id: Int): Drawable =
            DrawableCompat.wrap(loadDrawable(id))

    /**
     * If the selector has a valid size already, the background is placed at once. Otherwise a
     * one-shot listener removes itself on the first layout and does it then.
     */
    private fun updateWhenLaidOut() {
        val view = selector
        if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
            updateSlidingBackground()
        } else {
            view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    v.removeOnLayoutChangeListener(this)
                    updateSlidingBackground()
                }
            })
        }
    }

    /**
     * The highlight covers one half of the selector, and the calendar tab is the right half. With
     * a selector 400 wide, the animator runs from 0 to 200, and in calendar mode the background
     * jumps straight to 200. In tasks mode translationX is left as it is.
     */
    private fun updateSlidingBackground() {
        selectorWidth = selector.width
        backTranslationAnimation.setFloatValues(0f, selectorWidth / 2f)
        if (presenter.isCalendarMode()) {
            slidingBackground.translationX = selectorWidth / 2f
        }
    }

    /**
     * Sets the starting look directly, with no animation. Only the active tab is marked selected,
     * and later selectCalendar and selectTasks calls read that flag.
     */
    private fun applySelectionColors() {
        if (presenter.isCalendarMode()) {
            calendar.isSelected = true
            tintBackground(calendarIcon, calendarColor)
            calendarLabel.setTextColor(calendarColor)
            tintBackground(add, calendarColor)
            tintBackground(slidingBackground, calendarColor)
            calendarIcon.setTextColor(textSecondaryInverseColor)
        } else {
            tasks.isSelected = true
            tintBackground(tasksIcon, todoColor)
            tasksLabel.setTextColor(todoColor)
            tintBackground(add, todoColor)
            tintBackground(slidingBackground, todoColor)
            calendarIcon.setTextColor(textInverseColor)
        }
    }

    private fun tintBackground(view: View, @ColorInt color: Int) {
        ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(color))
    }

    /**
     * Returns early if the calendar is already selected, so a repeated call does not replay the
     * animations. On an animator that was never started, reverse() plays from the end value back
     * to the start value. The tasks colors therefore fade out even on the first switch. The icon's
     * text color changes at once rather than fading.
     */
    fun selectCalendar() {
        if (calendar.isSelected) {
            return
        }
        calendar.isSelected = true
        calendarIconAnimation.start()
        calendarLabelAnimation.start()
        calendarIcon.setTextColor(textSecondaryInverseColor)

        tasks.isSelected = false
        tasksIconAnimation.reverse()
        tasksLabelAnimation.reverse()

        backTranslationAnimation.start()
        addAnimation.reverse()
        backAnimation.reverse()
    }

    fun selectTasks() {
        if (tasks.isSelected) {
            return
        }
        calendar.isSelected = false
        calendarIconAnimation.reverse()
        calendarLabelAnimation.reverse()
        calendarIcon.setTextColor(textInverseColor)

        tasks.isSelected = true
        tasksIconAnimation.start()
        tasksLabelAnimation.start()

        backTranslationAnimation.reverse()
        addAnimation.start()
        backAnimation.start()
    }

    /**
     * Taps only forward to the presenter. The highlight changes only when selectTasks or
     * selectCalendar is called. The add button picks its presenter call from which tab is selected
     * at the moment of the tap.
     */
    fun setClickListeners() {
        tasks.setOnClickListener {
            presenter.onMoneySendFailed()
        }
        calendar.setOnClickListener {
            presenter.onMenuOpened()
        }
        add.setOnClickListener {
            if (tasks.isSelected) {
                presenter.onSearch()
            } else {
                presenter.onContactsRequested()
            }
        }
    }

    /**
     * A pinned route expands the bar: the add button comes back to its place at the bottom.
     */
    fun expand() = moveAddButtonDown()

    /**
     * Any other route collapses it: the add button goes off below the bar.
     */
    fun collapse() = moveAddButtonUp()

    /**
     * beginDelayedTransition has to come before applyTo so that the constraint change is animated.
     * The button's top is tied to the root's bottom, which places it just below the bar. Its
     * bottom constraint is cleared so the two anchors do not pull against each other.
     */
    fun moveAddButtonUp() {
        TransitionManager.beginDelayedTransition(root)
        val constraints = ConstraintSet()
        constraints.clone(root)
        constraints.connect(add.id, ConstraintSet.TOP, root.id, ConstraintSet.BOTTOM, 0)
        constraints.clear(add.id, ConstraintSet.BOTTOM)
        constraints.applyTo(root)
    }

    /**
     * The clone keeps every other view's constraints as they are. The top link set by
     * moveAddButtonUp is cleared, and the button is pinned to the root's bottom with the margin
     * from resources.
     */
    fun moveAddButtonDown() {
        TransitionManager.beginDelayedTransition(root)
        val constraints = ConstraintSet()
        constraints.clone(root)
        constraints.connect(add.id, ConstraintSet.BOTTOM, root.id, ConstraintSet.BOTTOM, 0)
        constraints.clear(add.id, ConstraintSet.TOP)
        constraints.setMargin(
            add.id,
            ConstraintSet.BOTTOM,
            context.resources.getDimensionPixelSize(R.dimen.calendar_add_btn_bottom_margin)
        )
        constraints.applyTo(root)
    }

    /**
     * The ArgbEvaluator blends each color channel over 300 ms. Each frame sets the blended color
     * as the view's background tint.
     */
    private fun createViewColorAnimator(
        view: View,
        @ColorInt colorFrom: Int,
        @ColorInt colorTo: Int
    ): ValueAnimator =
        ValueAnimator.ofObject(ArgbEvaluator(), colorFrom, colorTo).apply {
            duration = 300
            addUpdateListener { tintBackground(view,animatedValue as Int) }
        }

    /**
     * This works like createViewColorAnimator, but it changes the text color instead of the
     * background tint.
     */
    private fun createTextColorAnimator(
        view: TextView,
        @ColorInt colorFrom: Int,
        @ColorInt colorTo: Int
    ): ValueAnimator =
        ValueAnimator.ofObject(ArgbEvaluator(), colorFrom, colorTo).apply {
            duration = 300
            addUpdateListener { animator -> view.setTextColor(animator.animatedValue as Int) }
        }

    /**
     * The end value here reads selectorWidth at creation. updateSlidingBackground overwrites the
     * range through setFloatValues whenever the width changes.
     */
    private fun createTranslationAnimator(): ValueAnimator =
        ValueAnimator.ofFloat(0f, selectorWidth / 2f).apply {
            duration = 300
            addUpdateListener {
                slidingBackground.translationX = it.animatedValue as Float
            }
        }

}
