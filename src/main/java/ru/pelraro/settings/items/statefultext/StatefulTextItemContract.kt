/*
 * Pairs a view that displays a boolean state with a presenter that handles clicks.
 */
package ru.pelraro.settings.items.statefultext

interface StatefulTextItemContract {

    interface View {

        fun showState(state: Boolean)

    }

    interface Presenter {

        fun onClick()

    }

}
