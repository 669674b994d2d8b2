package ru.pelraro.ui.fragments

import ru.pelraro.logic.content.DataManager

// Passes the wrapped value to every call it handles
internal class InteractorAccessorWrap<T>(private val value: T) : DataManager.Callback<T> {
    /**
     * Every call receives the same instance fixed at construction.
     */
    override fun handle(call: DataManager.Call<T>) {
        call.call(value)
    }
}
