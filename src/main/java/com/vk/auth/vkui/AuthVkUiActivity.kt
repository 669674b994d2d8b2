/*
 * Hosts one fragment, chosen by the caller, in a full-screen container. createIntent packs the
 * fragment class and its argument bundle into the intent, and start launches it. onCreate either
 * takes back the fragment that the fragment manager restored or builds and adds a new one from
 * those extras. Auth fragments keep their own close handling, while a plain browser fragment gets
 * a closer that finishes this activity.
 */
package com.vk.auth.vkui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.vk.auth.client.R
import com.vk.auth.vkui.base.BaseAuthVkUiFragment
import com.vk.superapp.bridges.superappInternalUi
import com.vk.superapp.bridges.superappUi
import com.vk.superapp.browser.ui.VkBrowserFragment

class AuthVkUiActivity : AppCompatActivity() {

    companion object {

        private const val extraFragment = "fragmentClass"
        private const val extraArgs = "args"

        /**
         * Builds the launch intent; the fragment class travels as a Serializable extra and the
         * args as a Parcelable extra.
         */
        fun createIntent(
            context: Context,
            fragmentClass: Class<out Fragment>,
            args: Bundle
        ): Intent {
            return Intent(context, AuthVkUiActivity::class.java).apply {
                putExtra(extraFragment, fragmentClass)
                putExtra(extraArgs, args)
                // Starting an activity from a non-Activity context needs a new task, so the flag
                // is added only when the caller passed the application context.
                if (context.applicationContext == context) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }
        }

        fun start(
            context: Context,
            fragmentClass: Class<out Fragment>,
            args: Bundle
        ) {
            context.startActivity(createIntent(context, fragmentClass, args))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so that it applies to every view created
        // afterwards.
        setTheme(superappInternalUi.getSakTheme(superappUi))
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.fragment_container })

        val vkBrowserFragment =
            if (savedInstanceState != null) {
                // After recreation the fragment manager has already restored the fragment, so
                // adding a new one here would stack a duplicate.
                supportFragmentManager.findFragmentById(R.id.fragment_container)
            } else {
                val fragmentClass = intent.getSerializableExtra(extraFragment) as Class<out Fragment>
                val args = intent.getParcelableExtra<Bundle>(extraArgs)
                // newInstance needs a public no-argument constructor on the fragment class.
                fragmentClass.newInstance().apply {
                    arguments = args
                    supportFragmentManager
                        .beginTransaction()
                        .add(R.id.fragment_container, this)
                        .commit()
                }
            }

        // BaseAuthVkUiFragment is itself a VkBrowserFragment, so it must be matched first to keep
        // its own closer instead of getting the finish() one.
        when (vkBrowserFragment) {
            is BaseAuthVkUiFragment -> return
            is VkBrowserFragment -> vkBrowserFragment.closer = {
                finish()
            }
        }
    }
}
