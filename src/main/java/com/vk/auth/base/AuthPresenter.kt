/*
 * Contract for a presenter: it binds to an AuthView, follows host lifecycle and state saving,
 * tells whether it consumed an activity result and names its statistics screen.
 */
package com.vk.auth.base

import android.content.Intent
import android.os.Bundle
import com.vk.auth.main.AuthStatSender

interface AuthPresenter<V : AuthView> {
    fun attachView(view: V)
    fun detachView()
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean
    fun onResume()
    fun onPause()
    fun onDestroy()
    fun onSaveState(outBundle: Bundle)
    val authScreen: AuthStatSender.Screen
}
