package com.vk.auth.enterbirthday

import com.vk.auth.base.AuthView

/**
 * Контракт для экрана со спрашиванием даты рождения в прогрессе регистрации.
 */
interface EnterBirthdayView: AuthView {

    /**
     * Включить или отключить состояние блокировки кнопки перехода на следующий этап регистрации.
     * @param locked - `true`, если кнопку нужно заблокировать; `false`, если разблокировать.
     */
    fun lockContinueButton(locked: Boolean)

    /**
     * Показать дату рождения на экране.
     * @param date - дата, которая показывается как дата рождения.
     */
    fun showDate(date: SimpleDate?)

    /**
     * Запустить диалоговое окно выбора даты рождения.
     * Дата обязана быть внутри интервала от [minDate] до [maxDate].
     * @param showDate - дата, которая должна быть выбрана на диалоговом окне выбора даты вначале.
     * @param minDate - минимально возможное значение даты рождения.
     * @param maxDate - максимально возможное значение даты рождения.
     * @param listener - обработчик изменения даты рождения, будет вызываться в момент нажатия на кнопку выбора даты.
     */
    fun showDatePicker(showDate: SimpleDate, minDate: SimpleDate, maxDate: SimpleDate, listener: (SimpleDate) -> Unit)

    /**
     * Показать сообщение о том, что выбранная дата рождения не подходит, так как пользователь слишком молод.
     * @param tooYoung - `true`, если сообщение нужно показать;
     * `false`, если сообщение нужно убрать.
     */
    fun showTooYoungError(tooYoung: Boolean)
}
