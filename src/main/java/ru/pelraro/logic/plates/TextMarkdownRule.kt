/*
 * Shows a custom plate only when its markdown compiles. The header, text and text accent are
 * compiled into their formattedText fields, and the avatar value is replaced with its compiled
 * form. Parse errors and entity-preparation errors are logged and make the rule return false.
 */
package ru.pelraro.logic.plates

import android.content.Context
import ru.pelraro.logic.markdown.MarkdownTextCompiler
import ru.pelraro.logic.markdown.ParseException
import ru.pelraro.logic.markdown.entity.PrepareEntityException
import ru.pelraro.ui.presentation.EventsAcceptor
import ru.pelraro.util.log.Log
import ru.pelraro.utils.Locator

class TextMarkdownRule(private val customPlateInfo: CustomPlateInfo) : ShowRule {

    override fun shouldShow(context: Context): Boolean {
        val compiler = Locator.from(context).locate(MarkdownTextCompiler::class.java)
        // The non-short-circuit and means the avatar is compiled even when text formatting failed,
        // and both results must be true.
        return formatPlateText(compiler, customPlateInfo) and formatAvatarEmail(compiler, customPlateInfo)
    }

    override fun dispatchEvent(event: EventsAcceptor.Event) {
    }

    /**
     * Returns true only if at least one of header, text or textAccent is present and all present
     * ones compile. For example, only text set gives true, and none of the three set gives false.
     */
    private fun formatPlateText(compiler: MarkdownTextCompiler, plateInfo: CustomPlateInfo): Boolean {
        return callSafely {
            var result = false

            plateInfo.header?.apply {
                formattedText = compiler.compile(text)
                result = true
            }

            plateInfo.text?.apply {
                formattedText = compiler.compile(text)
                result = true
            }

            plateInfo.textAccent?.apply {
                formattedText = compiler.compile(text)
                result = true
            }

            result
        }
    }

    private fun formatAvatarEmail(compiler: MarkdownTextCompiler, plateInfo: CustomPlateInfo): Boolean {
        return callSafely {
            plateInfo.avatar?.let {
                plateInfo.avatar = compiler.compile(it)
            }
            true
        }
    }

    /**
     * Only ParseException and PrepareEntityException turn into false; any other exception
     * propagates to the caller.
     */
    private fun callSafely(block: () -> Boolean): Boolean {
        return try {
            block()
        } catch (e: ParseException) {
            LOG.e("Unable to parse", e)
            false
        } catch (e: PrepareEntityException) {
            LOG.e("Unable to parse", e)
            false
        }
    }

    companion object {
        private val LOG = Log.getLog(TextMarkdownRule::class.java)
    }
}
