package ru.pelraro.ui.presentation.reminder

/**
 * The reminder of an opened letter: the presenter sets, saves and cancels it; the view shows the
 * plate, the dialog and the custom picker.
 */
interface LetterReminderPresenter {

    fun showCurrentReminder()

    fun showReminder(time: Long)

    fun setReminder(time: Long)

    fun saveReminder(time: Long)

    fun showSavedReminder()

    fun cancelReminder()

    interface View {

        fun showDialog()

        fun showCustomPicker(selectedTime: Long, minTimeOffset: Long)

        fun hidePlate()

        fun showPlate(time: Long, withYear: Boolean, outdated: Boolean)

        fun updateReminderState(isSet: Boolean)

        fun showReminder(selectedTime: Long, minTimeOffset: Long) = showCustomPicker(selectedTime, minTimeOffset)

        fun showEmptyReminder() = showDialog()

        fun hideReminder() = hidePlate()

        fun showReminderDetails(time: Long, withYear: Boolean, outdated: Boolean) = showPlate(time, withYear, outdated)

        /**
         * Written by the presenter; the view keeps the state through updateReminderState.
         */
        var isReminderEnabled: Boolean
            get() = false
            set(value) = updateReminderState(value)
    }

    interface MessageInfoObserver {

        fun onReminderTimeChanged(time: Long)
    }
}
