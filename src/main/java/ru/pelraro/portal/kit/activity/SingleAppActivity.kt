/*
 * Shows a single app's fragment. It looks up the app by the "extra_service_name" intent extra in
 * PortalKit.appsRepository, then initializes the app before committing its fragment.
 */
package ru.pelraro.portal.kit.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import ru.pelraro.portal.app.adapter.AppAdapter
import ru.pelraro.portal.kit.PortalKit
import ru.pelraro.portal.kit.R

class SingleAppActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.g)

        if (savedInstanceState == null) {
            // With no extra, onCreate returns and the layout stays empty.
            val serviceName: String = intent.getStringExtra("extra_service_name") ?: return


            // A name missing from the repository also leaves the container empty. The app is only
            // initialized when it is found.
            PortalKit.appsRepository.apps[serviceName]
                ?.let { app: AppAdapter ->
                    PortalKit.appInitializer.initialize(app)

                    supportFragmentManager.beginTransaction()
                        .replace(R.id.j, app.fragment)
                        .commit()
                }
        }
    }

    companion object
}
