package ru.pelraro.stub.server

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import android.os.Bundle
import android.preference.PreferenceManager
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.gson.Gson
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.auth.AuthStrategy
import ru.pelraro.auth.Authenticator
import ru.pelraro.auth.MailAccount
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.RefreshAccounts
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelectors
import ru.pelraro.network.service.NetworkServiceFactory
import ru.pelraro.network.service.OkHttpService
import ru.pelraro.utils.Locator

/**
 * Starts the mail server stand-in on a free port and points the app's hosts at it: the host
 * preferences that PreferenceHostProvider reads ("ru.pelraro.preference_scheme_<key>" and
 * "ru.pelraro.preference_host_<key>") of each key in [HOST_KEYS].
 */
object MailStubHost {

    /** The host keys of the app's servers: the mail API, the account service, the configuration, calls, avatars, the bonus programme, the other mail services' OAuth pages. */
    val HOST_KEYS = listOf("new_mail_api", "account", "rb_configuration", "calls", "avatar", "bonus",
        "oauth_google", "oauth_outlook", "oauth_yahoo", "oauth_yandex")

    fun start(context: Context): MailStubServer {
        val server = MailStubServer.start(0)
        val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
        for (key in HOST_KEYS) {
            editor.putString("ru.pelraro.preference_scheme_$key", "http")
            editor.putString("ru.pelraro.preference_host_$key", server.host)
        }
        editor.commit()
        return server
    }

    /**
     * Signs the app in to the stand-in as the account, the way the program does once its sign-in
     * screen has the login and password (SignInJobTest signs in through the screens themselves):
     * 1. the sign-in: the mail account strategy's getAuthToken (`Authenticator.createStrategy`, as
     *    `MailLoginFragment` runs it: the password grant of api/v1/oauth2/token);
     * 2. the account kept in the account manager, as `AuthDelegate.onAuthSucceeded` keeps it: the
     *    account of type "com.my.mail" with its password and "type" user data, the session token
     *    ("ru.pelraro") and the OAuth 2 access and refresh tokens;
     * 3. the mailbox profile added to the data manager and made current, as `AuthDelegate` does
     *    before the splash's add-account callback reads it: `RefreshAccounts` with the new profile
     *    (stores it in the accounts table), then `CommonDataManager.setProfile`.
     * Call it with the real MailApplication after [start]; the splash then finds a signed-in
     * mailbox. Throws when the stand-in refuses the password. Returns the current profile.
     */
    fun signIn(context: Context, login: String, password: String): MailboxProfile {
        val app = context.applicationContext
        val options = Bundle().apply {
            putString(AccountManager.KEY_ACCOUNT_NAME, login)
            putString(AccountManager.KEY_PASSWORD, password)
        }
        val result = Authenticator.createStrategy(Authenticator.Type.DEFAULT, "ru.pelraro", AuthStrategy.RESULT_VISITOR)
            .getAuthToken(app, MailAccount(login, "com.my.mail"), "ru.pelraro", options)
        val token = result.getString(AccountManager.KEY_AUTHTOKEN)
            ?: throw IllegalStateException("Sign-in refused: " + result.getString(AccountManager.KEY_ERROR_MESSAGE))

        val account = Account(login, "com.my.mail")
        val manager = Authenticator.getAccountManager(app)
        val userData = Bundle().apply { putString("type", Authenticator.Type.DEFAULT.name) }
        if (!manager.addAccountExplicitly(account, password, userData)) {
            manager.setPassword(account, password)
            manager.setUserData(account, "type", Authenticator.Type.DEFAULT.name)
        }
        manager.setAuthToken(account, "ru.pelraro", token)
        manager.setAuthToken(account, "ru.pelraro.oauth2.access", result.getString("ru.pelraro.oauth2.access"))
        manager.setAuthToken(account, "ru.pelraro.oauth2.refresh", result.getString("ru.pelraro.oauth2.refresh"))

        val profile = MailboxProfile(login, password)
        RefreshAccounts(app, listOf(profile)).execute(Locator.locate(app, RequestArbiter::class.java)).getOrThrow()
        CommonDataManager.from(app).setProfile(profile)
        return profile
    }

    /**
     * An HTTP client signed in to the stand-in as the account (password grant of api/v1/oauth2/token):
     * each request carries the access token as "Authorization: Bearer", as a signed-in app's would.
     */
    fun signedClient(server: MailStubServer, login: String, password: String): OkHttpClient {
        val form = FormBody.Builder().add("grant_type", "password").add("username", login).add("password", password).build()
        val reply = OkHttpClient().newCall(Request.Builder().url("http://${server.host}/api/v1/oauth2/token").post(form).build()).execute()
        val token = reply.use { JSONObject(it.body()!!.string()).getString("access_token") }
        return OkHttpClient.Builder()
            .addInterceptor { chain -> chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer $token").build()) }
            .build()
    }

    /**
     * Starts the default Firebase app with stand-in values, as the app's start does from its build
     * values (the build has no google_app_id): the mail API requests' client params read the
     * Firebase instance id.
     */
    fun initFirebase(context: Context) {
        if (FirebaseApp.getApps(context).isEmpty()) {
            FirebaseApp.initializeApp(context, FirebaseOptions.Builder()
                .setApplicationId("1:000000000000:android:0000000000000000")
                .setApiKey("AIzaStandInKeyForTests00000000000000000")
                .setProjectId("mail-stub")
                .build())
        }
    }

    /**
     * Sets the key of the stand-in's configuration of the slot (`api/v1/configuration?slot=`, the
     * configuration the app asks for) to the value (as JSON: a string, a flag, a map as an object),
     * such as the address of a page on the stand-in, whose port the seed cannot name.
     */
    fun configure(server: MailStubServer, slot: String, key: String, value: Any) {
        server.store.configurations.getAsJsonObject("rb").getAsJsonObject(slot).getAsJsonObject("config")
            .add(key, Gson().toJsonTree(value))
    }

    /** The bill of the account's letter with the subject, as the stand-in's billing side keeps it. */
    fun bill(server: MailStubServer, login: String, subject: String): com.google.gson.JsonObject =
        server.store.accounts[login]!!.messages.first { it.subject == subject }.bill

    /** Sends the app's requests through the client (a [signedClient]), as the signed-in app would. */
    fun useClient(client: OkHttpClient) {
        NetworkServiceFactory.Holder.set { OkHttpService(client) }
    }

    /** Runs the app's command at once; its status. */
    fun run(command: Command<*, *>): CommandStatus<*> =
        command.execute(ExecutorSelectors.immediateSelector()).getOrThrow() as CommandStatus<*>

    /** The answer (its JSON) of a GET of the path (with its query) sent by the client. */
    fun get(server: MailStubServer, client: OkHttpClient, path: String): JSONObject =
        client.newCall(Request.Builder().url("http://${server.host}/$path").build()).execute()
            .use { JSONObject(it.body()!!.string()) }
}
