/*
 * Display operations the presenter drives: locking the continue button, gender selection, avatar
 * and name fields, and the short-name error.
 */
package com.vk.auth.entername

import android.net.Uri

import com.vk.auth.base.AuthView

interface EnterNameView : AuthView {
    fun lockContinueButton(lock: Boolean)
    fun selectFemale()
    fun selectMale()
    fun setAvatar(avatarUri: Uri?)
    fun showShortFullNameError()
    fun unselectGender()
    fun updateName(firstName: String, lastName: String)
}
