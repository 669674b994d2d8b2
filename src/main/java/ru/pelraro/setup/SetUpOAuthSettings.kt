/*
 * Once the actual configuration has finished loading, copies its OAuth-enabled flag into the user
 * data of every account of the app's account type, so account-level code sees the server setting;
 * nothing runs before the listener fires.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.auth.Authenticator
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.config.InitConfigurationRepoManager

class SetUpOAuthSettings : SetUp {
    override fun setUp(app: MailApplication) {
        InitConfigurationRepoManager.getInstance(app).addListener(object : InitConfigurationRepoManager.LoadActualConfigurationListener{
            override fun onWaitingDone() {
                val repo = ConfigurationRepository.from(app)
                val configuration = repo.configuration
                // A zero timeout skips the copy entirely and leaves existing account data
                // untouched.
                if(configuration.oauthTimeoutMs !=0L){
                    val manager = Authenticator.getAccountManager(app)
                    val accounts = manager.getAccountsByType("com.my.mail")

                    accounts.forEach() {
                        manager.setUserData(it, "oauth_enabled", configuration.oauthEnabled.toString())
                    }
                }
            }

        })

    }

}
