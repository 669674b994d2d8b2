// Stand-in for part of VK's super-app browser SDK (not served): the status bar controller for
// Android 6 and later (light status bar icons); the stand-in keeps the config as its base does.
package com.vk.superapp.browser.internal.utils.statusbar

import androidx.fragment.app.Fragment

class StatusNavBarControllerApi23(fragment: Fragment) : StatusNavBarController(fragment)
