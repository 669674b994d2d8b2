/*
 * Switches the action bar between a scale spinner (Day or Agenda) in its custom view and a plain
 * text title, with fades between the two. updateTitle drives the switch. Showing navigation fades
 * the title view out and only then turns on the custom view. Hiding it fades the spinner and two
 * menu items out, then turns the title back on and fades it in. The menuShown flag links the two
 * paths: it is set once the custom view appears and makes the next overflow layout pass fade the
 * list back in.
 */
package ru.pelraro.ui.calendar

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.Spinner
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.ActionBar
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager

import com.my.mail.R

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import ru.pelraro.ui.CustomToolbar
import ru.pelraro.ui.datepicker.DateTimePickerDialog
import ru.pelraro.ui.fragments.tutorial.doOnEnd
import ru.pelraro.ui.fragments.view.TransparencyLayerTypeProperty
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager

internal class CalendarToolbar(
    private val context: Context,
    private val toolbar: CustomToolbar,
    private val toolbarManager: ToolbarManager,
    private val presenter: CalendarPresenter,
    private val supportActionBar: ActionBar,
    private val fragmentManager: FragmentManager
) {

    private var spinner: Spinner? = null
    private var spinnerView: View? = null
    /**
     * Fades the spinner and menu items; it is rebuilt on every overflow layout change, so it stays
     * null until the first one.
     */
    private var listAnimator: ValueAnimator? = null
    /**
     * Frame listener of the latest listAnimator, kept so resetAnimators can attach it again after
     * clearing listeners.
     */
    private var animatorUpdateListener: ValueAnimator.AnimatorUpdateListener? = null
    /**
     * True from the moment the custom view is switched on after the title fade until the next list
     * fade-in finishes.
     */
    private var menuShown = false
    private val spinnerAdapter = createSpinnerAdapter()
    private val iconDrawer: ToolbarCalendarIconDrawer = ToolbarCalendarIconDrawer(context, toolbar)
    private val hideTitleListener = OnHideTitleAnimationListener()
    /**
     * Title fade shared by both directions: start() runs it from 1 to 0 to hide the title, and
     * reverse() runs it from 0 to 1 to bring the title back.
     */
    private val navigationAnimator: ValueAnimator = createAnimator()
    /**
     * Last title passed to updateTitle; it is applied whenever the title display is used.
     */
    private var title = ""

    /**
     * The fields above are initialized before this block, so spinnerAdapter exists when
     * initSpinner attaches it. initSpinner turns the custom view on, and the mode check after it
     * then picks the starting display.
     */
    init {
        supportActionBar.title = ""
        val config = toolbarManager.toolbarConfiguration
        toolbar.setNavigationIcon(config.upIcon)
        initSpinner()
        if (presenter.isCalendarMode()) {
            supportActionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP or ActionBar.DISPLAY_SHOW_CUSTOM)
        } else {
            supportActionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP or ActionBar.DISPLAY_SHOW_TITLE)
        }
    }

    /**
     * The title is stored first because hideCalendarNavigation reads it, both when the title is
     * already shown and after the fade.
     */
    fun updateTitle(visible: Boolean, title: String) {
        this.title = title
        if (visible) {
            showCalendarNavigation()
        } else {
            hideCalendarNavigation()
        }
    }

    /**
     * Runs from 1 to 0 over 150 ms and writes each frame's value to every view, so reverse() fades
     * them in. The new update listener replaces the stored one.
     */
    private fun createListAnimator(list: List<View>): ValueAnimator {
        val animator = ValueAnimator.ofFloat(1.0f, 0.0f)
        animator.setDuration(ANIMATOR_DURATION)
        animatorUpdateListener = ValueAnimator.AnimatorUpdateListener {
            val value = it.animatedValue as Float
            applyListAlpha(list, value)
        }
        animator.addUpdateListener(animatorUpdateListener)
        return animator
    }

    // Fades the title out; the custom spinner view is shown once the animation ends
    private fun showCalendarNavigation() {
        // The spinner is already showing, so there is nothing to fade.
        if (supportActionBar.displayOptions and ActionBar.DISPLAY_SHOW_CUSTOM > 0) {
            return
        }
        resetAnimators()
        navigationAnimator.setTarget(toolbar.titleView)
        // The listener removes itself when the fade ends, so a later reverse() does not switch to
        // the custom view again.
        navigationAnimator.addListener(hideTitleListener)
        navigationAnimator.start()
    }

    /**
     * Despite the name, this shows the spinner custom view and sets menuShown so the list fades
     * back in on the next layout pass.
     */
    private fun showSettingsTitleNow() {
        menuShown = true
        supportActionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP or ActionBar.DISPLAY_SHOW_CUSTOM)
    }

    private fun hideCalendarNavigation() {
        // The title is already showing, so only its text changes, with no animation.
        if (supportActionBar.displayOptions and ActionBar.DISPLAY_SHOW_TITLE > 0) {
            supportActionBar.title = title
            return
        }
        resetAnimators()
        // The display switches to the title only after the spinner and menu items have faded out.
        listAnimator?.apply {
            doOnEnd {
                supportActionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP or ActionBar.DISPLAY_SHOW_TITLE)
                reverseNavigationAnimation()
            }
        }
        listAnimator?.start()
    }

    private fun reverseNavigationAnimation() {
        // The text is set before the reverse fade so the title fades in with its new value.
        supportActionBar.title = title
        navigationAnimator.setTarget(toolbar.titleView)
        navigationAnimator.reverse()
    }

    /**
     * removeAllListeners drops end listeners attached by earlier runs. The frame listener is then
     * added back so the fade still updates the views.
     */
    private fun resetAnimators() {
        listAnimator?.removeAllListeners()
        listAnimator?.addUpdateListener(animatorUpdateListener)
        navigationAnimator.removeListener(hideTitleListener)
    }

    fun setupMenu() {
        // The menu is inflated and its listeners attached only once; later calls only refresh the
        // spinner.
        if (!hasSettingsMenuItem()) {
            val config = toolbarManager.toolbarConfiguration

            toolbar.inflateMenu(config.menuResId)
            toolbar.setOnMenuItemClickListener {
                if (it.itemId == R.id.toolbar_open_settings) {
                    presenter.onAddEvent()
                    return@setOnMenuItemClickListener true
                }
                if (it.itemId == R.id.toolbar_calendar_icon) {
                    showDatePicker()
                    return@setOnMenuItemClickListener true
                }
                return@setOnMenuItemClickListener false
            }

            // Each layout change of the overflow view rebuilds listAnimator and reapplies the
            // list's alpha.
            toolbar.overflowView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    runListAnimation()
                }
            })
        }

        refreshSpinner()
    }

    private fun runListAnimation() {
        val newEventMenuItem = toolbar.findViewById<View>(R.id.toolbar_open_settings)
        val refreshMenu = toolbar.findViewById<View>(R.id.toolbar_calendar_icon)
        // spinnerView is non-null here because the init block set it through initSpinner.
        val list = listOf(spinnerView!!, newEventMenuItem, refreshMenu)
        listAnimator = createListAnimator(list)
        // Alpha rises from 0, and the views become VISIBLE as soon as it is above 0.
        if (menuShown) {
            // The list starts hidden, then reverse() runs from 0 to 1. At the end menuShown is
            // cleared, so later layout passes take the other branch.
            applyListAlpha(list, 0.0f)
            listAnimator?.apply {
                doOnEnd { menuShown = false; applyListVisibility(list, View.VISIBLE) }
            }
            listAnimator?.reverse()
        } else {
            // With no fade-in pending, the list is fully shown in calendar mode and set to GONE
            // otherwise.
            if (presenter.isCalendarMode()) {
                applyListAlpha(list, 1.0f)
            } else {
                applyListAlpha(list, 0.0f)
            }
        }
    }

    private fun hasSettingsMenuItem(): Boolean =
        toolbar.menu.findItem(R.id.toolbar_open_settings) != null

    private fun applyListAlpha(list: List<View>, value: Float) {
        list.forEach {
            it.alpha = value
            // Only an alpha of exactly 0 hides a view. Any other value makes it visible again.
            if (value == 0.0f) {
                it.visibility = View.GONE
            } else {
                it.visibility = View.VISIBLE
            }
        }
    }

    private fun applyListVisibility(list: List<View>, visibility: Int) {
        // Used only at the end of a fade-in, so every view ends visible.
        list.forEach { it.visibility = visibility }
    }

    fun refreshSpinner() {
        // selectedTime supplies the day number drawn in the Day row of the drop-down; the toolbar
        // icon is redrawn with the same date.
        spinnerAdapter.selectedTime = presenter.getDate()
        spinnerAdapter.notifyDataSetChanged()
        iconDrawer.drawIcon(presenter.getDate())
    }

    private fun initSpinner() {
        val config = toolbarManager.toolbarConfiguration
        spinnerView = LayoutInflater.from(context).inflate(config.calendarSpinnerLayout, null).apply {
            spinner = findViewById(R.id.spinner)
        }
        spinner!!.adapter = spinnerAdapter
        spinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Programmatic selections set selectedPosition before setSelection, so their
                // callback sees no change and runs no action. Only picks made by the user reach
                // onClickAction.
                if (spinnerAdapter.selectedPosition != position) {
                    spinnerAdapter.selectedPosition = position
                    val item = spinnerAdapter.getItem(position) as ScaleEntity
                    item.onClickAction(presenter)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) = Unit
        }
        supportActionBar.customView = spinnerView
        supportActionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP or ActionBar.DISPLAY_SHOW_CUSTOM)

        // Tapping anywhere on the custom view opens the spinner's drop-down.
        spinnerView!!.setOnClickListener { spinner!!.performClick(); }

        // Starts on the last entry, Agenda. selectedPosition is set first so the first selection
        // callback runs nothing.
        spinnerAdapter.selectedPosition = scaleEntities.size - 1
        spinner?.setSelection(scaleEntities.size - 1)
    }

    fun selectScale(routerState: CalendarRouterState) {
        // indexOfFirst gives -1 for a state with no entry, which is ignored, and so is the state
        // already selected. Example: Day gives 0, so while Agenda (1) is selected the spinner
        // moves to 0 without calling sendDate.
        val spinnerEntity = scaleEntities.indexOfFirst { it.router == routerState }
        if (spinnerEntity >= 0 && spinnerEntity != spinnerAdapter.selectedPosition) {
            spinnerAdapter.selectedPosition = spinnerEntity
            spinner?.setSelection(spinnerEntity)
        }
    }

    private fun createSpinnerAdapter() = SpinnerAdapterImpl(context, scaleEntities)

    /**
     * Settings go through string-keyed arguments, including the presenter's current date under
     * selected_time.
     */
    private fun showDatePicker() {
        val dlg = DateTimePickerDialog()
        val args = Bundle().apply {
            putInt("themeResource", R.style.CaldroidMailApp)
            putString("header_text_string", context.getString(R.string.select_day))
            putBoolean("need_time_page", false)
            putBoolean("squareTextViewCell", false)
            putLong("selected_time", presenter.getDate())
        }
        dlg.arguments = args
        dlg.show(fragmentManager, "CALENDAR_SELECT_DATE_DLG")
    }

    /**
     * The closed view shows only the label. Each drop-down row adds an icon tinted by selection
     * and, for Day, the day of the month.
     */
    private class SpinnerAdapterImpl(private val context: Context, private val states: List<ScaleEntity>) : BaseAdapter() {
        /**
         * Set by the toolbar and compared in onItemSelected to skip unchanged selections.
         */
        var selectedPosition = 0
        var selectedTime = 0L

        private val inflater = LayoutInflater.from(context)

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val retView = convertView
                    ?: inflater.inflate(android.R.layout.simple_dropdown_item_1line, null)
            with(retView) {
                this as TextView
                setTextSize(20f)
                text = this@SpinnerAdapterImpl.context.getText(states[position].stringId)
            }
            return retView
        }

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val view = convertView
                    ?: inflater.inflate(R.layout.scale_layout, null)
            with(view) {
                minimumHeight = this@SpinnerAdapterImpl.context.resources.getDimensionPixelSize(R.dimen.calendar_select_scale_height)

                val icon = findViewById<TextView>(R.id.icon)
                icon?.setBackgroundResource(states[position].iconId)

                // The selected row's icon uses contrast_primary; the other rows use the icon
                // color.
                val selectedColor = if (selectedPosition == position) R.color.contrast_primary else R.color.icon
                icon?.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(this@SpinnerAdapterImpl.context, selectedColor))

                // Position 0 is Day in scaleEntities. Pattern "d" gives the day of the month
                // without padding, so a selectedTime on the 5th shows "5".
                if (position == 0) {
                    val format = SimpleDateFormat("d", Locale.getDefault())
                    icon.text = format.format(Date(selectedTime))
                }

                val text = findViewById<TextView>(R.id.scale_label)
                text.text = this@SpinnerAdapterImpl.context.getText(states[position].stringId)
            }
            return view
        }

        override fun getItem(i: Int): Any = states[i]

        override fun getItemId(position: Int) = 0L

        /**
         * Reads the companion list, which is the same list that createSpinnerAdapter passes in as
         * states.
         */
        override fun getCount() = scaleEntities.size
    }

    /**
     * One spinner entry: the router state that selectScale matches, the icon and label for its
     * rows, and the action run on the presenter when the user picks it.
     */
    data class ScaleEntity(val router: CalendarRouterState, @DrawableRes val iconId: Int, @StringRes val stringId: Int, val onClickAction: (CalendarPresenter) -> Unit)

    private inner class OnHideTitleAnimationListener : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator) = Unit

        override fun onAnimationEnd(animation: Animator) {
            showSettingsTitleNow()
            // Removing itself keeps the reverse() in reverseNavigationAnimation from showing the
            // custom view again when it ends.
            animation.removeListener(this)
        }

        override fun onAnimationCancel(animation: Animator) = Unit

        override fun onAnimationStart(animation: Animator) = Unit
    }

    companion object {
        /**
         * In milliseconds, shared by the title fade and the list fade.
         */
        private const val ANIMATOR_DURATION = 150L

        /**
         * Order matters: index 0 shows the date number, and the last index is the starting
         * selection.
         */
        private val scaleEntities = listOf(
            ScaleEntity(CalendarRouterState.Day, R.drawable.ic_background_day, R.string.day) { presenter -> presenter.sendDate() },
            ScaleEntity(CalendarRouterState.Agenda, R.drawable.ic_agenda, R.string.agenda) { presenter -> presenter.onRefresh() }
        )

        /**
         * Created with no target; each run sets the title view as its target first.
         */
        private fun createAnimator(): ObjectAnimator =
                ObjectAnimator.ofFloat(null, TransparencyLayerTypeProperty(), 1.0f, 0.0f).apply {
                    interpolator = LinearInterpolator()
                    duration = ANIMATOR_DURATION
                }
    }
}
