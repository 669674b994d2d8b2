/*
 * Offers the current clipboard text as a suggestion on the new-mail screen, as an email suggestion
 * when the text passes the mail address validator and as a text snackbar otherwise. Lifecycle
 * calls start the flow: showSuggest checks config flags, whether a suggestion is already up and
 * the keyboard id, then reads and filters the clip before calling the view and analytics. Click
 * and swipe callbacks, and optional timers on the main-thread handler, all end in closeSuggest.
 * That clears the shown flag and remembers the text so it is not offered again. The remembered
 * texts survive recreation through saveState and restoreState.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.clipboard

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Patterns
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.auth.Authenticator
import ru.pelraro.config.Configuration
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.SdkUtils

@LogConfig(logLevel = Level.D, logTag = "NewMailClipboardPresenterImpl")
class NewMailClipboardPresenterImpl(private val view: NewMailClipboardPresenter.View,
                                    private val config: Configuration.NewMailClipboardConfig,
                                    private val analytics: MailAppAnalytics
) : NewMailClipboardPresenter {

    /**
     * Texts the user already applied or dismissed; getClipText returns null for any clip whose
     * text is in this list, and entries are appended without checking for duplicates.
     */
    private val closedSuggests = ArrayList<String>()
    /**
     * Runs the auto-dismiss callbacks on the main thread; cancelScheduledDismiss clears everything
     * posted here.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Decides in onTextClicked whether the view gets onSuggestionDismissed (true) or
     * onSuggestionSelected (false).
     */
    private var canShowSuggest = true
    /**
     * Blocks a second suggestion while one is shown; set by onSuggestShown and cleared only by
     * closeSuggest.
     */
    private var suggestShown = false

    /**
     * EMAIL is tried first, and TEXT is requested only when that returns false, so the two are
     * never shown from one call.
     */
    override fun onStart() {
        if (showSuggest(SuggestType.EMAIL)) {
            return
        }
        showSuggest(SuggestType.TEXT)
    }

    /**
     * The text snackbar is requested before canShowSuggest is set to false, so a snackbar shown
     * here sees the flag set back to false right after showSuggest set it to true.
     */
    override fun onStop() {
        showSuggest(SuggestType.TEXT)
        canShowSuggest = false
    }

    override fun onPause() {
        canShowSuggest = false
    }

    private fun showSuggest(type: SuggestType): Boolean {
        log.d("Request for showing suggest with type = $type!")
        if (!isSuggestAllowed(type)) {
            return false
        }

        log.d("Showing suggest is allowed! Checking for clip data...")
        // Stops if getClipText returns null, so a suggestion is only shown for fresh, non-blank
        // text that was not closed before.
        val clip = getClipText() ?: return false

        val realType = detectSuggestType(clip)
        // A request whose type differs from the clip's real type shows nothing, so onStart's EMAIL
        // request skips plain text and the later TEXT request skips email addresses.
        if (realType != type) {
            log.d("Requested suggest type differs from real type ($realType)!")
            return false
        }

        when (realType) {
            SuggestType.EMAIL -> {
                log.d("Showing email suggest!")
                view.showEmail(clip)
                analytics.onNewEmailClipboardSuggestShown(realType.analyticsName(), false)
            }
            SuggestType.TEXT -> {
                log.d("Showing text suggest!")
                canShowSuggest = true
                view.showTextSnackbar(clip)
                val isUrlText = isUrl(clip)
                analytics.onNewEmailClipboardSuggestShown(realType.analyticsName(), isUrlText)
            }
        }
        onSuggestShown(realType, clip)
        return true
    }

    private fun isSuggestAllowed(type: SuggestType): Boolean {
        if (!isEnabledInConfig(type)) {
            log.d("Suggest is disabled in config!")
            return false
        }
        if (suggestShown) {
            log.d("Suggest is being showed already!")
            return false
        }
        if (!isInputTypeCompatible()) {
            log.d("Suggest is not compatible with current input type!")
            return false
        }
        return true
    }

    private fun isEnabledInConfig(type: SuggestType): Boolean = when (type) {
        SuggestType.EMAIL -> config.isAutoPaste
        SuggestType.TEXT -> config.isEnabled
    }

    private fun getClipText(): String? {
        val primaryClip = view.getClipboardRepository().getData()
        if (primaryClip == null) {
            log.d("Primary clip is null!")
            return null
        }

        // On Android versions before 8.0 no clip text is ever returned, so no suggestion is shown.
        if (!SdkUtils.isAtLeastOreo()) {
            log.d("Suggests are not supported by Android < 8.0!")
            return null
        }

        if (isClipExpired(primaryClip)) {
            log.d("Content is expired already!")
            return null
        }

        val text = primaryClip.text
        if (text.isNullOrBlank()) {
            log.d("Content is null or blank!")
            return null
        }

        if (closedSuggests.contains(text)) {
            log.d("Suggest with such text has been closed before!")
            return null
        }
        return text
    }

    /**
     * Both values are in seconds: config.maxItems is the limit, and the elapsed milliseconds are
     * divided by 1000. For example, a clip copied 45000 ms ago gives 45 and is still fresh when
     * the limit is 60; at exactly 60 it counts as expired.
     */
    private fun isClipExpired(clip: ClipboardData): Boolean {
        val relevanceMs = config.maxItems
        val msFromCopy = (System.currentTimeMillis() - clip.timestamp) / 1000

        return if (msFromCopy < relevanceMs) { //написали меньше N секунд назад
            log.d("Content was copied $msFromCopy seconds ago and still relevant")
            false
        } else {
            log.d("Content was copied $msFromCopy seconds ago and expired already!")
            true
        }
    }

    /**
     * Returns false for a null or blank keyboard id, when no pattern in config.patterns fully
     * matches the id (including an empty list), or when reading the id throws.
     */
    private fun isInputTypeCompatible(): Boolean {
        return try {
            val inputMethodId = view.getDefaultInputMethod()
            log.d("User's default input type: $inputMethodId")
            if (inputMethodId.isNullOrBlank()) {
                return false
            }
            config.patterns.any { it.matcher(inputMethodId).matches() }
        } catch (ex: Exception) {
            log.e("Failed to get default input type!", ex)
            false
        }
    }

    private fun detectSuggestType(content : String) : SuggestType {
        return if (isValidEmail(content)) {
            SuggestType.EMAIL
        } else {
            SuggestType.TEXT
        }
    }

    override fun onEmailClicked(textInSuggest: String) {
        log.d("Email suggest has been applied!")
        view.onSuggestionSelected(textInSuggest)
        closeSuggest(textInSuggest)
        analytics.onNewEmailClipboardSuggestApplied(SuggestType.EMAIL.analyticsName(), false)
    }

    /**
     * Shows its result through canShowSuggest, which is true after a text snackbar was shown and
     * false after onPause or onStop.
     */
    override fun onTextClicked(textInSuggest: String) {
        log.d("Text suggest has been applied!")
        if (canShowSuggest) {
            view.onSuggestionDismissed(textInSuggest)
        } else {
            view.onSuggestionSelected(textInSuggest)
        }
        closeSuggest(textInSuggest)
        val isUrlText = isUrl(textInSuggest)
        analytics.onNewEmailClipboardSuggestApplied(SuggestType.TEXT.analyticsName(), isUrlText)
    }

    /**
     * Also called by the email auto-dismiss timer, with isAutoDismissed set to true.
     */
    override fun onEmailSwiped(textInSuggest: String, isAutoDismissed : Boolean) {
        log.d("Email suggest has been dismissed!")
        closeSuggest(textInSuggest)
        analytics.onNewEmailClipboardSuggestDismissed(SuggestType.EMAIL.analyticsName(), false, isAutoDismissed)
    }

    override fun onTextSwiped(textInSuggest: String, isAutoDismissed : Boolean) {
        log.d("Text suggest has been dismissed!")
        closeSuggest(textInSuggest)
        val isUrlText = isUrl(textInSuggest)
        analytics.onNewEmailClipboardSuggestDismissed(SuggestType.TEXT.analyticsName(), isUrlText, isAutoDismissed)
    }

    override fun saveState(outState: Bundle?) {
        outState?.putStringArrayList(KEY_CLOSED_SUGGESTS, closedSuggests)
    }

    /**
     * Appends the saved texts to any already in the list instead of replacing them; a missing
     * bundle or empty list changes nothing.
     */
    override fun restoreState(savedInstanceState: Bundle?) {
        val fromPref = savedInstanceState?.getStringArrayList(KEY_CLOSED_SUGGESTS)
        if (!fromPref.isNullOrEmpty()) {
            closedSuggests.addAll(fromPref)
        }
    }

    /**
     * Removes pending auto-dismiss callbacks so none runs against the view after destruction.
     */
    override fun onDestroy() {
        cancelScheduledDismiss()
    }

    private fun onSuggestShown(type: SuggestType, content: String) {
        suggestShown = true
        scheduleAutoDismiss(type, content)
    }

    /**
     * The EMAIL delay comes from config.minLength and the TEXT delay from config.maxLength, both
     * in seconds. For example, 5 gives 5000 ms; zero or a negative value schedules nothing, and
     * the suggestion stays until clicked or swiped.
     */
    private fun scheduleAutoDismiss(type: SuggestType, content: String) {
        when (type) {
            SuggestType.EMAIL -> {
                val delaySeconds = config.minLength
                if (delaySeconds > 0) {
                    val delayMilliseconds = delaySeconds * 1000L
                    handler.postDelayed({
                        view.clearSuggestion()
                        onEmailSwiped(content, true)
                    }, delayMilliseconds)
                }
            }
            SuggestType.TEXT -> {
                val delaySeconds = config.maxLength
                if (delaySeconds > 0) {
                    val delayMilliseconds = delaySeconds * 1000L
                    handler.postDelayed({
                        view.hideSnackbar()
                        onTextSwiped(content, true)
                    }, delayMilliseconds)
                }
            }
        }
    }

    /**
     * Every click, swipe or timer ends here, which lets the next showSuggest pass the suggestShown
     * check while blocking the same text from being offered again.
     */
    private fun closeSuggest(textInSuggest: String) {
        suggestShown = false
        closedSuggests.add(textInSuggest)
        cancelScheduledDismiss()
    }

    private fun isUrl(text: String): Boolean {
        // Surrounding whitespace is trimmed first, and the whole text must match the pattern, not
        // just part of it.
        return Patterns.WEB_URL.matcher(text.trim()).matches()
    }

    private fun isValidEmail(text: String): Boolean {
        return Authenticator.MailAddressValidator.isValid(text)
    }

    private fun cancelScheduledDismiss() {
        // Passing null removes every callback and message on this handler, not only the one from
        // the last scheduleAutoDismiss.
        handler.removeCallbacksAndMessages(null)
    }

    enum class SuggestType {
        TEXT, EMAIL;

        /**
         * These strings are the type labels passed to the shown, applied and dismissed analytics
         * events.
         */
        fun analyticsName() : String {
            return when(this) {
                TEXT -> "text"
                EMAIL -> "email"
            }
        }
    }

    companion object {
        private val log = Log.getLog(NewMailClipboardPresenterImpl::class.java)
        /**
         * Bundle key under which saveState stores the closed texts and restoreState reads them
         * back.
         */
        private const val KEY_CLOSED_SUGGESTS = "NewMailClipboardPresenterImpl_closed_suggests"
    }

}
