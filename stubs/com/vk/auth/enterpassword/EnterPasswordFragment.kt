// Stand-in for the VK Connect SDK's sign-up password screen (outside SDK, not served): VK sign-up
// is not offered here, so the screen shows nothing.
package com.vk.auth.enterpassword

import androidx.fragment.app.Fragment

open class EnterPasswordFragment : Fragment()
