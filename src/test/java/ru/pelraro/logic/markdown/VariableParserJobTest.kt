package ru.pelraro.logic.markdown

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.pelraro.host.SignedInJobTest
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.markdown.parser.VariableParser
import ru.pelraro.logic.markdown.variable.IntegerVariable
import ru.pelraro.utils.Locator

/**
 * A plate condition's variable read by the app's own parser (the one its start registers): a
 * folder's unread count from the signed-in mailbox; a path no parser knows is no variable.
 */
@RunWith(RobolectricTestRunner::class)
class VariableParserJobTest : SignedInJobTest("alice@pelraro.ru", "Sunny-Lake-51") {

    @Test
    fun aFoldersUnreadCountIsReadFromTheMailbox() {
        val parser = Locator.from(app).locate(VariableParser::class.java)
        val inbox = CommonDataManager.from(app).getMailCache().foldersCache.getById(0)!!

        assertEquals(inbox.unreadMessagesCount, (parser.parse("/folders/0/unread") as IntegerVariable).value)
        assertNull(parser.parse("/folders/inbox/unread"))
    }
}
