package ru.pelraro.utils.json.modifier

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The configuration's key formats (plain, "key[index]" and "key.nested") become plain JSON, a
 * deeper key winning over a plain one.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class JsonFormatModifierTest {

    @Test
    fun dotAndIndexKeysBecomePlainJsonAndWinOverPlainKeys() {
        val source = JSONObject("""{"k.x": 1, "k": {"x": 5, "y": 2}, "list[0]": "a", "list": ["b"]}""")

        val result = JsonFormatModifier().modify(source)

        assertEquals(1, result.getJSONObject("k").getInt("x"))
        assertEquals(2, result.getJSONObject("k").getInt("y"))
        assertEquals("a", result.getJSONArray("list").getString(0))
        assertEquals("b", result.getJSONArray("list").getString(1))
    }
}
