/*
 * Presenter contract for a lifecycle-driven web screen; View lets it close the screen, set the
 * title, start activities and hide progress.
 */
package ru.pelraro.webcomponent.presenter

import android.content.Intent
import android.os.Bundle

interface AuthorizedWebViewPresenter {

    fun onCreate(savedState: Bundle)

    fun onStart()

    fun onSaveState(outState: Bundle?)

    fun onResume()

    fun load()

    fun onPause()

    fun onStop()

    fun onBackPressed()

    interface View {

        fun close()

        fun setTitle(title: String)

        fun startActivity(intent: Intent)

        fun hideProgress()
    }
}
