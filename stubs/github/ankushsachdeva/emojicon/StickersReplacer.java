// Stand-in for the emoji keyboard library: how a sticker stands in the text (its image address marked "#sticker").
package github.ankushsachdeva.emojicon;

import java.util.regex.Pattern;

public final class StickersReplacer {
    static final String MARK = "#sticker";
    private static final Pattern STICKER = Pattern.compile("https?://\\S+?" + MARK);

    private StickersReplacer() {
    }

    /** The pattern of one sticker in the text. */
    public static Pattern a() {
        return STICKER;
    }

    static String token(Sticker sticker) {
        return sticker.a() + MARK;
    }
}
