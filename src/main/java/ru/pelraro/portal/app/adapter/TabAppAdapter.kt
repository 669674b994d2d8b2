package ru.pelraro.portal.app.adapter

/**
 * Only tabWeight, tabIndex, onTabSelected and onTabUnselected must be implemented; the other
 * members have defaults.
 */
interface TabAppAdapter : AppAdapter {
    /**
     * Сохранять ли фрагмент адаптера в памяти, когда его закрывают.
     * По умолчанию [shouldKeepAlive] = false.
     */
    val shouldKeepAlive: Boolean
        get() = false

    /**
     * Сколько места на вкладке нужно резервировать под адаптер.
     */
    val tabWeight: Int

    val tabIndex: Int

    /**
     * Состояние жизненного цикла, в которое переводится адаптер при закрытии.
     * По умолчанию [hiddenLifecycleState] = CREATED.
     */
    val hiddenLifecycleState: HiddenAppLifecycleState
        get() = HiddenAppLifecycleState.CREATED

    /**
     * Приоритет этого адаптера у компонентов, у которых работа на неактивных фрагментах может быть снижена в пользу активного фрагмента.
     * По умолчанию Priority = NORMAL
     */
    val priority: Priority
        get() = Priority.NORMAL

    fun onTabSelected()

    fun onTabUnselected()

}
