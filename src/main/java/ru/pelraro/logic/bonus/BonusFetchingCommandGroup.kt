/*
 * Loads the bonus list for one mailbox, reading a per-login cache file when allowed and otherwise
 * falling back to the network. Each finished command passes through onExecuteCommand, which turns
 * a successful cache or network result into parsed bonuses via setResult and queues the network
 * request on a cache miss. A successful download also queues saving the raw JSON to the cache and
 * prefetching bonus images, split by whether they need the account's authorization. A failed
 * download sets a null result.
 */
package ru.pelraro.logic.bonus

import android.accounts.Account
import android.content.Context
import java.io.File
import org.json.JSONArray
import ru.pelraro.data.cmd.fs.BonusReadFromCacheCommand
import ru.pelraro.data.cmd.fs.BonusSaveToCacheCommand
import ru.pelraro.data.cmd.fs.GlideSaveImagesCommand
import ru.pelraro.data.cmd.server.BonusRequestCommand
import ru.pelraro.data.cmd.server.parser.BonusParser
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.serverapi.AuthorizedCommandImpl
import ru.pelraro.ui.bonus.model.Bonus
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "BonusFetchingCommandGroup", logLevel = Level.D)
class BonusFetchingCommandGroup(context: Context,
                                private val mailboxContext: MailboxContext,
                                useCache: Boolean)
    : AuthorizedCommandImpl(context, mailboxContext.profile.login, MailboxContextUtil.createFolderState(mailboxContext)) {

    companion object {
        private val log = Log.getLog(BonusFetchingCommandGroup::class.java)
    }

    /**
     * This is the same file BonusManager reports for this login, so hasCachedBonuses checks the
     * file this group reads and writes.
     */
    private val cacheFile: File
    private val parser = BonusParser()

    init {
        cacheFile = BonusManager.getBonusManager(context).getCacheFile(context, mailboxContext.profile.login)
        if (useCache) {
            log.d("Using cache is allowed, trying to read bonuses from cache")
            addCommand(BonusReadFromCacheCommand(cacheFile))
        } else {
            log.d("Using cache is forbidden so network request will be made")
            addCommand(BonusRequestCommand(context, mailboxContext))
        }
    }

    override fun <T> onExecuteCommand(cmd: Command<*, T>,
                                      executorSelector: ExecutorSelector): T {
        // The parent runs the command first; the status is then inspected and returned unchanged.
        val status = super.onExecuteCommand(cmd, executorSelector)

        if (cmd is BonusReadFromCacheCommand) {
            if (status is CommandStatus.OK<*>) {
                // A cache hit becomes the final result, and no network request is made.
                val json = status.data as String
                log.d("Bonuses have been found in the cache! Parsing JSON...")
                val bonuses = parseBonuses(json)
                setResult(bonuses)
            } else {
                log.d("Bonuses have not been found in cache, attempting to download...")
                // The request is queued here rather than in init, so the network is used only when
                // the cache read did not succeed.
                addCommand(BonusRequestCommand(context, mailboxContext))
            }
        } else if (cmd is BonusRequestCommand) {
            if (status is CommandStatus.OK<*>) {
                val json = status.data as String
                log.d("Downloading bonuses has finished! Attempting to parse it...")
                val bonuses = parseBonuses(json)
                // The result is set first; the cache write and image prefetch are queued only
                // afterwards.
                setResult(bonuses)
                log.d("Updating caches")
                addCommand(BonusSaveToCacheCommand(cacheFile, json))
                val imageUrlsContainer = buildImageUrls(bonuses)
                val context = this.context
                val login = mailboxContext.profile.login
                val account = Account(login, "com.my.mail")
                addCommand(GlideSaveImagesCommand(context, imageUrlsContainer.loadWithoutAuth, imageUrlsContainer.requiredAuth, account))
            } else {
                log.d("Downloading bonuses has failed!")
                setResult(null)
            }
        }

        return status
    }

    private fun parseBonuses(json: String): List<Bonus> {
        // JSONArray throws JSONException on malformed text, which propagates out of
        // onExecuteCommand instead of setting a result.
        val bonuses = parser.parse(JSONArray(json))
        log.d("Parsing JSON has finished! Total bonuses count: " + bonuses.size)
        return bonuses
    }

    private fun buildImageUrls(bonuses: List<Bonus>): ImageUrlsContainer {
            val loadWithoutAuth = mutableListOf<String>()
            val withAuth = mutableListOf<String>()
            // Example: three bonuses give six URLs loaded without authorization (each promo image
            // and partner logo) and three barcode URLs that require it.
            bonuses.forEach { bonus -> run {
                loadWithoutAuth.add(bonus.promoImageUrl)
                loadWithoutAuth.add(bonus.partner.logoUrl)
                withAuth.add(bonus.promoCode.barcodeUrl)
            }}
         return ImageUrlsContainer(loadWithoutAuth, withAuth)
    }

    private data class ImageUrlsContainer(val loadWithoutAuth: MutableList<String>, val requiredAuth: MutableList<String>)
}
