package ru.pelraro.portal.kit

import android.app.Activity
import android.content.Context
import ru.pelraro.ui.TodoUtils

object TodoNavigator {

    @JvmStatic
    fun doNothing() {
    }

    /**
     * Opens the calendar screen on its tasks page, as the options' tasks item does; the context is
     * the screen it opens from.
     */
    @JvmStatic
    fun open(context: Context) {
        TodoUtils.openTodo(context as Activity)
    }
}
